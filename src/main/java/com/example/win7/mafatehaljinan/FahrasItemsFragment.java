/*
 * Shows a themed list of index titles and opens the next index level when one is tapped.
 * onCreateView reads the day/night and background settings through getVarValue, picks the divider
 * and background to match, and binds the title1 column of the rows from getFahItemRows("1") to the
 * list; each row is recoloured as it is drawn. onActivityCreated attaches the click handler to the
 * listView found in onCreateView, so it depends on that method having run first. onDestroyView
 * closes the cursor the adapter was built on.
 */
package com.example.win7.mafatehaljinan;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.ListFragment;

public class FahrasItemsFragment extends ListFragment {

    private Context context;
    private ListView listView;
    private Cursor cursorFahras1, mCursor;
    private String title1;
    private String textColor;

    private MjinanVariablesTableAdapter MVTA;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fahras_list, container, false);
        context = this.getContext();
        MVTA = new MjinanVariablesTableAdapter(context);
        MjinanMainWithTableAdapter MMTA = new MjinanMainWithTableAdapter(context);
        LinearLayout linearLayout;
        linearLayout = (LinearLayout) view.findViewById(R.id.fahrasFrag);
        listView = (ListView) view.findViewById(android.R.id.list);
        //chk day or night listview divider
        if (getVarValue("day_night").equals("d")) {
            listView.setDivider(getResources().getDrawable(R.drawable.listitem_divider_day));
            listView.setDividerHeight(4);
            Constants.variable1 = getVarValue("islamic_bkg");
            // In day mode the grey panel is drawn unless islamic_bkg is "n"; the value is left in
            // Constants.variable1, where other classes can read it.
            if (!Constants.variable1.equals("n")) {  //linear layout background
                linearLayout.setBackgroundColor(Color.parseColor("#CCD3D3D3")); //grey background
            } else {
                linearLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        } else { //night
            listView.setDivider(getResources().getDrawable(R.drawable.listitem_divider_night));
            listView.setDividerHeight(4);
            linearLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        cursorFahras1 = MMTA.getFahItemRows("1");
        cursorFahras1.moveToFirst();
        //Create an array to specify the fields we want to display in the list

        String[] from = new String[]{"title1"};
        //Create an array to specify the Views we want bind the fields to
        int[] to = new int[]{R.id.fahras_item1};

        //and an adapter to put that data into the listview
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(context, R.layout.fahras_list_adapter, cursorFahras1, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER){
            @Override
            public View getView (int position, View convertView, @NonNull ViewGroup parent) {

                View view = super.getView (position, convertView, parent);

                TextView textView = (TextView) view.findViewById (R.id.fahras_item1);
                Cursor c0 = MVTA.getRow("day_night");
                c0.moveToFirst();
                String dayNight = c0.getString(c0.getColumnIndex("value"));
                c0.close();
                if (dayNight.equals("d")) { //chk if day or night
                    Cursor c1 = MVTA.getRow("day_txt_color");
                    c1.moveToFirst();
                    textColor = c1.getString(c1.getColumnIndex("value"));
                    c1.close();
                } else {
                    Cursor c2 = MVTA.getRow("night_txt_color");
                    c2.moveToFirst();
                    textColor = c2.getString(c2.getColumnIndex("value"));
                    textColor = c2.getString(c2.getColumnIndex("value"));
                    c2.close();
                }

                // The stored colour must be a decimal int string, because Integer.parseInt throws
                // NumberFormatException otherwise; setTextColor treats the number as a packed ARGB
                // value.
                textView.setTextColor(Integer.parseInt(textColor));
                return view;
            }
        };

        //Assign adapter to your list adapter
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        //Listview Item Click Listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //selected item
                Cursor cursor1 = (Cursor) parent.getAdapter().getItem(position);
                title1 = cursor1.getString(cursor1.getColumnIndex("title1"));
                //create the intent to start another activity
                Intent itm2Intent = new Intent().setClass(context , FahrasItemsTitle2.class);
                itm2Intent.putExtra("title1", title1);
                context.startActivity(itm2Intent);
            }
        });

    }

    @Override
    public void onDestroyView() {
        // The adapter's cursor is closed only here, once the list view is gone.
        cursorFahras1.close();
        super.onDestroyView();
    }

    //***************************************************************************************
    //***************************** read  variables table ***********************************
    //***************************************************************************************
    private String getVarValue(String col){

        mCursor = MVTA.getRow(col);
        mCursor.move(1);
        String var = mCursor.getString(mCursor.getColumnIndex("value"));
        mCursor.close();
        return var;

    }

    /**
     * Same lookup as getVarValue, but returns the _id column.
     */
    private String getVarId(String col){

        mCursor = MVTA.getRow(col);
        mCursor.move(1);
        String var = mCursor.getString(mCursor.getColumnIndex("_id"));
        mCursor.close();
        return var;
    }

}
