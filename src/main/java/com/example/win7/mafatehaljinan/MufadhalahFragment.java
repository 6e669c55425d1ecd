/*
 * Shows the rows of mjinanwith whose fav column is "1" as a list of titles and sequence numbers,
 * styled by settings read from the variables table. onCreateView builds the two table adapters,
 * applies the day or night divider and background, and binds the favourites cursor to a
 * SimpleCursorAdapter. That adapter's getView recolours each row and shows seq in Arabic-Indic
 * digits. Tapping a row opens ViewPagerMjinan with that row's seq, and onDestroyView releases the
 * cursor.
 */
package com.example.win7.mafatehaljinan;

import android.content.BroadcastReceiver;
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

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.ListFragment;

public class MufadhalahFragment extends ListFragment {

    ListView listView;
    /**
     * mCursor first holds the favourites cursor, but getVarValue reuses it for each settings
     * lookup. The adapter keeps its own reference, so the list still reads the right cursor.
     */
    Cursor cursor, mCursor;
    BroadcastReceiver FavBroadcastReceiver;
    String textFont;
    String textColor;
    SimpleCursorAdapter cursorAdapter;
    MjinanMainWithTableAdapter MMTA;
    Context context;
    MjinanVariablesTableAdapter MVTA;
    LinearLayout mufFrag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.mufadhalah_list, container, false);
        context = getContext();

        MVTA = new MjinanVariablesTableAdapter(context);//create instance of variables class to retrieve settings values from (variables) table
        MMTA = new MjinanMainWithTableAdapter(context);//create instance of main table class to retrieve data from (mjinanwith) table

        mufFrag = (LinearLayout) rootView.findViewById(R.id.mufFrag);
        listView = (ListView) rootView.findViewById(android.R.id.list);

        // Only "d" selects day styling; any other stored value falls through to night styling.
        String gsFormat = getVarValue("day_night");
        if (gsFormat.equals("d"))//day color type setting
        {
            listView.setDivider(getResources().getDrawable(R.drawable.listitem_divider_day));
            listView.setDividerHeight(4);
            Constants.variable1 = getVarValue("islamic_bkg");
            // Any value other than "n" gives a light grey background with alpha CC, while "n"
            // leaves the background transparent.
            if (!Constants.variable1.equals("n"))//islamy background test
                mufFrag.setBackgroundColor(Color.parseColor("#CCD3D3D3"));
            else
                mufFrag.setBackgroundColor(Color.TRANSPARENT);
        }
        else//night color type setting
        {
            listView.setDivider(getResources().getDrawable(R.drawable.listitem_divider_night));
            listView.setDividerHeight(4);
            mufFrag.setBackgroundColor(Color.TRANSPARENT);
        }

        mCursor = MMTA.getFavRows("1");
        mCursor.moveToFirst();

        // title2 is bound to the first text view and seq to the second. The favourites cursor
        // includes _id, which CursorAdapter requires.
        cursorAdapter = new SimpleCursorAdapter(context, R.layout.mufadhalah_list_adapter, mCursor,

                new String[]{"title2", "seq"}, new int[]{R.id.mufadhalah_item1,
                R.id.mufadhalah_item2},
                SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                final View itemView = super.getView(position, convertView, parent);
                TextView mufadhalah_item1 = (TextView) itemView.findViewById(R.id.mufadhalah_item1);
                TextView mufadhalah_item2 = (TextView) itemView.findViewById(R.id.mufadhalah_item2);

                // This runs after super.getView has bound seq and replaces its Western digits, so
                // seq "12" shows as "١٢".
                mufadhalah_item2.setText(convert_to_arabic(String.valueOf(mufadhalah_item2.getText())));

                // Settings are re-read from the database for every row drawn, so a colour change
                // shows on the next redraw without rebuilding the adapter.
                String gsFormat = getVarValue("day_night");
                if (gsFormat.equals("d")) {
                    textColor = getVarValue("day_txt_color");
                } else {
                    textColor = getVarValue("night_txt_color");
                }

                // The stored colour must be a decimal integer string, because Integer.parseInt
                // throws on anything else, such as a "#RRGGBB" value.
                mufadhalah_item1.setTextColor(Integer.parseInt(textColor));
                mufadhalah_item2.setTextColor(Integer.parseInt(textColor));

                return itemView;
            }
        };

        listView.setAdapter(cursorAdapter);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The listener is attached here because listView is assigned in onCreateView, which runs
        // before onActivityCreated.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position,
                                    long id) {
                // getItem returns the adapter's cursor moved to the tapped position, so seq is
                // read from that row.
                Cursor item = (Cursor) adapter.getAdapter().getItem(position);

                // seq must hold an integer string, or parseInt throws.
                int seqno = Integer.parseInt(item.getString(item
                        .getColumnIndex("seq")));

                Intent muf_intent= new Intent().setClass(context, ViewPagerMjinan.class);
                muf_intent.putExtra("seqno", seqno);
                muf_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(muf_intent);


            }
        });
    }

    @Override
    public void onDestroyView() {
        // changeCursor(null) closes the favourites cursor and detaches it from the adapter, so the
        // cursor does not stay open after the view is gone.
        cursorAdapter.changeCursor(null);
        super.onDestroyView();
    }

    //retrieve value from row in variables table
    private String getVarValue(String var_name) {

        // move(1) steps from before the first row onto the first row. If no row has that name,
        // getString throws, so each setting read here must exist.
        mCursor = MVTA.getRow(var_name);
        mCursor.move(1);
        String value = mCursor.getString(mCursor.getColumnIndex(MjinanVariablesTableAdapter.VAR_VALUE));
        mCursor.close();

        return value;
    }

    //retrieve id from row in variables table
    private String getVarId(String var_name) {

        mCursor = MVTA.getRow(var_name);
        mCursor.move(1);
        String value = mCursor.getString(mCursor.getColumnIndex("_id"));
        mCursor.close();

        return value;
    }

    /**
     * replaceAll takes each pattern as a regex, but these patterns are plain literals. Digits
     * become Arabic-Indic digits and am/pm become Arabic letters, so "10:30 pm" becomes "١٠:٣٠ م".
     * "am" is also replaced inside any longer word.
     */
    public String convert_to_arabic(String string) {
        String result = string;
        result = result.replaceAll("1", "١");
        result = result.replaceAll("2", "٢");
        result = result.replaceAll("3", "٣");
        result = result.replaceAll("4", "٤");
        result = result.replaceAll("5", "٥");
        result = result.replaceAll("6", "٦");
        result = result.replaceAll("7", "٧");
        result = result.replaceAll("8", "٨");
        result = result.replaceAll("9", "٩");
        result = result.replaceAll("0", "٠");
        result = result.replaceAll("am", "ص");
        result = result.replaceAll("pm", "م");

        return result;
    }


}
