/*
 * Wraps the results in an ArrayAdapter with the platform's one-line row, then recolours each row
 * black and aligns it right.
 */
package com.example.win7.mafatehaljinan;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** Shows each whole-book search result as one row of dark text. */
public class SearchResultListAdapter extends ArrayAdapter<SpannableString> {

    public SearchResultListAdapter(Context context, ArrayList<SpannableString> results) {
        super(context, android.R.layout.simple_list_item_1, results);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_list_item_1 is a single TextView. super.getView reuses
        // convertView and sets the row's text.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setTextColor(Color.BLACK);
        row.setGravity(Gravity.RIGHT);
        return row;
    }
}
