/*
 * Lists every index row, with an optional highlighted first title, and opens the pager at the
 * tapped row's sequence number. onCreate forces a left-to-right layout, loads all rows through
 * MMTA.getAllRows into MjinanCursorAdapter and wires the click handler; onDestroy closes that
 * cursor. bindView uses the static convert_to_arabic to show each sequence number with substituted
 * digits.
 */
package com.example.win7.mafatehaljinan;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.Locale;

public class FahrasItemsTitle1Title2 extends ListActivity {

    Cursor cursorFahras1;

    MjinanVariablesTableAdapter MVTA;
    MjinanMainWithTableAdapter MMTA;

    ListView listView;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fahras_items_list2);
        context = this;

        //************** Force left-to-right layout direction *************
        Configuration config = getResources().getConfiguration();
        Locale locale3 = new Locale("en");
        config.setLayoutDirection(locale3);
        context.getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        MVTA = new MjinanVariablesTableAdapter(this);
        MMTA = new MjinanMainWithTableAdapter(this);
        listView = (ListView) findViewById(android.R.id.list);

        cursorFahras1 = MMTA.getAllRows();
        cursorFahras1.moveToFirst();

        MjinanCursorAdapter adapter = new MjinanCursorAdapter(this,cursorFahras1);
        listView.setAdapter(adapter);
        listView.setBackgroundResource(R.drawable.bk_button);

        //Listview Item Click Listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //selected item
                Cursor cursor1 = (Cursor) parent.getAdapter().getItem(position);
                // seq must be a decimal integer string, since Integer.parseInt throws otherwise;
                // it is sent as the int extra "seqno".
                int title2 = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("seq")));
                //create the intent to start another activity
                //Go to Fahras View Pager
                Intent fihVPIntent = new Intent().setClass(context, ViewPagerMjinan.class);
                fihVPIntent.putExtra("seqno", title2);
                fihVPIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(fihVPIntent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The adapter's cursor is closed only when the Activity is destroyed.
        cursorFahras1.close();
        super.onDestroy();
    }

    /**
     * Each replaceAll swaps one ASCII digit, or the lowercase "am" or "pm", for the character
     * given. None of these patterns has a regex meaning, so each acts as a plain replacement: in
     * "12:05 pm" every digit and the "pm" change while ":" and the space stay. Uppercase "AM" and
     * "PM" are left as they are.
     */
    public static String convert_to_arabic(String englishDigit) {

        englishDigit = englishDigit.replaceAll("1", "١");
        englishDigit = englishDigit.replaceAll("2", "٢");
        englishDigit = englishDigit.replaceAll("3", "٣");
        englishDigit = englishDigit.replaceAll("4", "٤");
        englishDigit = englishDigit.replaceAll("5", "٥");
        englishDigit = englishDigit.replaceAll("6", "٦");
        englishDigit = englishDigit.replaceAll("7", "٧");
        englishDigit = englishDigit.replaceAll("8", "٨");
        englishDigit = englishDigit.replaceAll("9", "٩");
        englishDigit = englishDigit.replaceAll("0", "٠");
        englishDigit = englishDigit.replaceAll("am", "ص");
        englishDigit = englishDigit.replaceAll("pm", "م");
        return englishDigit;
    }


    public class MjinanCursorAdapter extends CursorAdapter {

        MjinanCursorAdapter(Context context, Cursor cursor) {
            // Flags 0 registers no content observer and turns off auto-requery, unlike the adapter
            // in FahrasItemsFragment.
            super(context, cursor, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.fahras_items_title1title2_adapter, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // This header is found in the Activity's layout, not in the row, and gets the same
            // fixed text each time any row is bound.
            TextView fahras2_title_textView = (TextView)  findViewById(R.id.fahras2_title);

            TextView seq_bullet = (TextView) view.findViewById(R.id.fahras_seq_bullet);
            TextView tv1_bullet = (TextView) view.findViewById(R.id.fahras_title1);
            TextView tv2_title = (TextView) view.findViewById(R.id.fahras_title2);
            String title1 = cursor.getString(cursor.getColumnIndexOrThrow("title1"));
            String title2 = cursor.getString(cursor.getColumnIndexOrThrow("title2"));
            String seq_bullet_n = cursor.getString(cursor.getColumnIndexOrThrow("seq"));
            String bullet_text = cursor.getString(cursor.getColumnIndex("fahitm"));

            fahras2_title_textView.setText("الفهرس كاملا");

            seq_bullet.setText(convert_to_arabic(seq_bullet_n));
            tv1_bullet.setText(String.valueOf(title1));
            tv2_title.setText(String.valueOf(title2));

            // A fahitm of "1" styles title1 and sets it visible again, which matters because
            // reused row views may arrive with title1 hidden. "0" hides it, and any other value
            // leaves the reused view's state as it was.
            if (bullet_text.equals("1")){

                tv1_bullet.setTextColor(Color.BLUE);
                tv1_bullet.setTypeface(null, Typeface.BOLD_ITALIC);
                tv1_bullet.setVisibility(View.VISIBLE);

            } else if (bullet_text.equals("0")){
                tv1_bullet.setVisibility(View.GONE);
            }

        }
    }

}
