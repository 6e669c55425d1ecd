/*
 * Shows the rows that getTitle1Rows returns for the heading in the "title1" extra, each as its seq
 * number and its title2. The heading itself goes into the screen's title view. A tap starts
 * ViewPagerMjinan with that row's seq, parsed to an int, as the "seqno" extra.
 */
package com.example.win7.mafatehaljinan;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

/**
 * Lists the items under one index heading (the extra "title1"); a tap opens the item in
 * ViewPagerMjinan.
 */
public class FahrasItemsTitle2 extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fahras_items_list2);
        String title1 = getIntent().getStringExtra("title1");
        ((TextView) findViewById(R.id.fahras2_title)).setText(title1);

        Cursor cursor = new MjinanMainWithTableAdapter(this).getTitle1Rows(title1);
        ListView listView = findViewById(android.R.id.list);
        // SimpleCursorAdapter needs the cursor to carry an "_id" column. With flags 0 the adapter
        // registers no content observer, so the list does not requery when the table changes.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.fahras_items_title1title2_adapter, cursor,
                new String[]{"seq", "title2"}, new int[]{R.id.fahras_seq_bullet, R.id.fahras_title2}, 0);
        // The numbers in Arabic-Indic digits, as the full index shows them.
        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor row, int column) {
                // Returning false hands every other view, here the title2 text, back to the
                // adapter's default binding.
                if (view.getId() != R.id.fahras_seq_bullet) return false;
                ((TextView) view).setText(FahrasItemsTitle1Title2.convert_to_arabic(row.getString(column)));
                return true;
            }
        });
        listView.setAdapter(adapter);
        listView.setBackgroundResource(R.drawable.bk_button);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item is the cursor itself, moved to the tapped position, so the
                // seq read next belongs to that row.
                Cursor item = (Cursor) parent.getAdapter().getItem(position);
                Intent intent = new Intent().setClass(FahrasItemsTitle2.this, ViewPagerMjinan.class);
                // seq is stored as TEXT. A value such as "12" gives 12, and anything that is not a
                // plain integer makes parseInt throw NumberFormatException.
                intent.putExtra("seqno", Integer.parseInt(item.getString(item.getColumnIndex("seq"))));
                startActivity(intent);
            }
        });
    }
}
