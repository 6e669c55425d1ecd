/*
 * Lists search results from the shared MyGlobalVariables lists, under a header showing the query
 * and its match count. Tapping a result turns the number at the start of the entry into a
 * zero-based position. It stores that position and sets the search flag to "y" in the shared
 * state, then opens SearchResultsReadingPage with the position and query. Leaving with Back resets
 * the search flag to "n".
 */
package com.example.win7.mafatehaljinan;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

public class SearchResultList extends ListActivity {
    static final float STEP = 200;
    float mRatio = 20.0f;
    int mBaseDist;
    float mBaseRatio;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_list);

        // The adapter is built on the application context and the shared result list, so it shows
        // what the search stored there.
        SearchResultListAdapter arrayadapter = new SearchResultListAdapter(SearchResultList.this.getApplication(),MyGlobalVariables.book_contents_arraylist2);
        ListView lv = findViewById(android.R.id.list);
        lv.setAdapter(arrayadapter);
        lv.setBackgroundResource(R.drawable.bk_button);
        TextView tv = findViewById(R.id.search_result);
        tv.setText("نتيجة البحث عن كلمة ("+MyGlobalVariables.query+") = "+ String.valueOf(MyGlobalVariables.counter1));


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)

            {
                // Reads the number before the first space and subtracts 1, so entry "12 ..." gives
                // 11. An entry with no space or a non-numeric start throws.
                MyGlobalVariables.position = Integer.parseInt(String.valueOf(MyGlobalVariables.book_contents_arraylist2.get(position)).substring(0,String.valueOf(MyGlobalVariables.book_contents_arraylist2.get(position)).indexOf(" ")))-1;
                MyGlobalVariables.search_flag = "y";
                Intent intent = new Intent().setClass(SearchResultList.this.getApplication(), SearchResultsReadingPage.class);
                intent.putExtra("position",MyGlobalVariables.position);
                intent.putExtra("query",MyGlobalVariables.query);
                intent.putExtra("activity","mainPage");
                // NEW_TASK is required because the activity is started from the application
                // context rather than from this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                SearchResultList.this.getApplication().startActivity(intent);
            }
        });

    }



    @Override
    public void onBackPressed() {
        // Clears the flag before the normal Back handling finishes the activity.
        MyGlobalVariables.search_flag = "n";
        super.onBackPressed();
    }

}
