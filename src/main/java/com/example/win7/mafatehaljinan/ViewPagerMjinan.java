/*
 * Shows every row of the main table as a swipeable page in a ViewPager2. Each page is a scrolling
 * text view whose colours, font and size come from a variables table, read through getVarValue and
 * getVarId. onCreate loads all rows into xCursor, which the pager adapter shares for its count and
 * its bindings, then opens the page given by the seqno extra. Menu items, the day/night button,
 * the colour picker and pinch zoom write new values into the variables table, and then call
 * notifyDataSetChanged so bound pages rebind and read them again. Many of these also broadcast
 * "change.mainpage.tabs". A receiver registered in onCreate and unregistered in onDestroy
 * refreshes the menu or the pages when other screens broadcast.
 */
package com.example.win7.mafatehaljinan;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.pes.androidmaterialcolorpickerdialog.ColorPicker;

import java.util.Locale;

public class ViewPagerMjinan extends AppCompatActivity {

    Toolbar toolbar;
    SearchView searchView;

    /**
     * varId and varValue are scratch fields that many handlers share. Each getVarId or getVarValue
     * call replaces them, so a value is only reliable until the next lookup.
     */
    String dua, title2, varId, varValue,seq;
    /**
     * xCursor holds every main-table row for the life of the activity and is the same cursor the
     * pager adapter reads; it is closed in onDestroy. mCursor is reopened and closed by each
     * single lookup.
     */
    Cursor mCursor, xCursor;
    Context context;
    /**
     * seqno arrives from the intent as a 1-based item number, but the go-to dialog stores a
     * 0-based index in it. viewpager_size is the row count shown in each page heading.
     */
    int seqno, viewpager_size, counter;

    ViewPager2 mjinan_viewpager;
    MjinanPagerAdapter pagerAdapter;
    /**
     * Kept in a field so onDestroy can unregister the same instance that registerReceiver created.
     */
    BroadcastReceiver ReadingBroadcastReceiver;

    ImageView goto_title, DNReading;
    LinearLayout bottombar;
    /**
     * Each new view holder repoints these two fields at its own views, so they refer to the most
     * recently created page, not necessarily the visible one.
     */
    ScrollView mjinanpageSV;
    TextView mjinanpageTV, title_no, mjinan_title_TV;
    ImageView readingPageWV;
    MjinanMainWithTableAdapter MMWTA;
    MjinanVariablesTableAdapter MVTA;
    /**
     * currentPos follows the pager's current item and is refreshed on holder creation and page
     * selection. mBaseDist and mBaseRatio hold the finger distance and font size captured when a
     * second finger lands.
     */
    int currentPos, mBaseDist;
    float mBaseRatio, textSize;
    /**
     * toast counts consecutive scroll events at the bottom of a page so the end-of-page message
     * shows once per arrival. scrollX2 and scrollY2 keep the last scroll offsets, which are handed
     * to the web-view reader.
     */
    int toast = 0, scrollX2, scrollY2, selectedColorRGB;

    String dayNightReading;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mjinan_pager);
        context = this;
        // Forces left-to-right layout whatever the device locale, by giving the resource
        // configuration an English locale's direction; updateConfiguration applies it to this
        // activity's resources.
        final Configuration configuration = getResources().getConfiguration();
        configuration.setLayoutDirection(new Locale("en"));
        context.getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

        // Declare Adapters -------------------------------------------------------------------------------
        MVTA = new MjinanVariablesTableAdapter(context);
        MMWTA = new MjinanMainWithTableAdapter(context);


        //get position from Intent ------------------------------------------------------------------------
        Bundle IntentExtras = getIntent().getExtras();
        if (IntentExtras != null) {
            seqno = IntentExtras.getInt("seqno");
        }
        // The row count of this cursor fixes both the number of pages and the upper bound accepted
        // by the go-to dialog.
        xCursor = MMWTA.getAllRows();
        viewpager_size = xCursor.getCount();

        //declare views ---------------------------------------------------------------------------------
        mjinan_viewpager = findViewById(R.id.mjinan_viewpager);
        // The adapter keeps this cursor itself rather than a copy, so moving its position here or
        // there affects both.
        pagerAdapter = new ViewPagerMjinan.MjinanPagerAdapter(context, xCursor);
        mjinan_viewpager.setAdapter(pagerAdapter);
        // seqno is 1-based here, so item 1 opens index 0. With no extra, seqno stays 0 and the -1
        // is clamped by ViewPager2 to the first page. Passing false skips the scroll animation.
        mjinan_viewpager.setCurrentItem(seqno - 1, false);
        pagerAdapter.notifyDataSetChanged();
        // -1 is ViewPager2's default limit, leaving the caching of off-screen pages to the
        // underlying RecyclerView.
        mjinan_viewpager.setOffscreenPageLimit(-1);
        // The matching unregisterReceiver call is in onDestroy.
        registerReceiver();
        goto_title = findViewById(R.id.goto_title);
        DNReading = findViewById(R.id.day_night_reading);
        title_no = findViewById(R.id.title_no);
        readingPageWV = findViewById(R.id.reading_page_wv);
        bottombar = findViewById(R.id.mjinan_bottombar);

        //intialize title
        mjinan_title_TV = findViewById(R.id.mjinan_title_TV);

        // intialize tool bar
        toolbar = findViewById(R.id.mjinan_toolbar);
        // setTitle comes before the two styling lines because they cast the toolbar's first child
        // to the title TextView.
        toolbar.setTitle("مفاتيح الجنان");
        Typeface tv = Typeface.createFromAsset(getAssets(), "fonts/arabtype.ttf");
        ((TextView) toolbar.getChildAt(0)).setTypeface(tv);
        ((TextView) toolbar.getChildAt(0)).setTextSize(30);
        setSupportActionBar(toolbar);
        // The up arrow is routed through android.R.id.home to onBackPressed in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);


        //go to specific title from dialog --------------------------------------------------------------
        goto_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated with no parent because the dialog supplies its own container through
                // setView.
                View mView = LayoutInflater.from(context).inflate(R.layout.edittext_page_number, null);
                final EditText input1 = (EditText) mView.findViewById(R.id.mjinan_page_number);
                // The hint shows the page range with Western digits replaced by Arabic-Indic ones,
                // so 250 rows display as ٢٥٠. This is the same digit mapping as convert_to_arabic,
                // without the am/pm step.
                input1.setHint("ادخل رقم من ١ الى "+String.valueOf(xCursor.getCount()).replaceAll("1","١").replaceAll("2","٢").replaceAll("3","٣").replaceAll("4","٤").replaceAll("5","٥").replaceAll("6","٦").replaceAll("7","٧").replaceAll("8","٨").replaceAll("9","٩").replaceAll("0","٠")+" فقط");
                AlertDialog.Builder dialog = new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle);
                dialog.setIcon(R.mipmap.ic_launcher)
                        .setTitle("انتقل الى صفحة")
                        .setView(mView)
                        .setPositiveButton("انتقـــال", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                int page_no;
                                // Empty input is mapped to 0 so it falls into the out-of-range
                                // branch below, instead of being parsed.
                                if (String.valueOf(input1.getEditableText()).equals(""))
                                {
                                    dialog.cancel();
                                    page_no=0;
                                } else
                               {

                                   page_no = Integer.parseInt(String.valueOf(input1.getEditableText()));
                               }

                                // Valid numbers run from 1 to the row count. With 250 rows,
                                // entering 0 or 251 shows the out-of-range toast and the pager
                                // does not move.
                                if (page_no < 1 || page_no > xCursor.getCount()) {
                                    Toast.makeText(context, "خارج نطاق الصفحات", Toast.LENGTH_LONG).show();
                                    dialog.cancel();
                                } else {
                                    // Converts the 1-based number typed by the user to the pager's
                                    // 0-based index; entering 12 selects index 11. seqno keeps
                                    // this 0-based value afterwards.
                                    seqno = page_no-1;
                                    mjinan_viewpager.setCurrentItem(seqno,true);
                                    pagerAdapter.notifyDataSetChanged();}
                            }
                        })
                        .setNegativeButton("الغـــاء", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                dialog.show();
            }
        });

        //show and hide toolbar and bottombar
        mjinan_title_TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both bars are toggled together. If only one of them was visible, both become
                // visible.
                if (bottombar.getVisibility() == View.VISIBLE && toolbar.getVisibility() == View.VISIBLE) {
                    bottombar.setVisibility(View.GONE);
                    toolbar.setVisibility(View.GONE);
                } else {
                    bottombar.setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
        });
        // Attaches the click listener of the day/night button; the toggle itself runs later, on
        // each click.
        day_night_reading();
    }

    //prepare MENU -----------------------------------------------------------------------------------------------------

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // onPrepareOptionsMenu runs again after every invalidateOptionsMenu, so clearing first
        // stops the two inflations below from adding duplicate items each time.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_reading_page, menu);
        getMenuInflater().inflate(R.menu.main_reading_page_settings, menu);
        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        // searchView is assigned only here, so onBackPressed relies on the menu having been
        // prepared at least once.
        searchView =  (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(true);
        // Queries the rows again to read the current page's fav flag, rather than using xCursor,
        // which was queried in onCreate before any favourite change.
        Constants.cursor = MMWTA.getAllRows();
        Constants.cursor.moveToPosition(mjinan_viewpager.getCurrentItem());
        String fav = Constants.cursor.getString(Constants.cursor.getColumnIndex("fav"));
        Constants.cursor.close();

        //hide add or remove from favorite in menu
        if (fav.equals("1")) {
            menu.findItem(R.id.add_to_favorite).setVisible(false);
            menu.findItem(R.id.remove_from_favorite).setVisible(true);
        } else {
            menu.findItem(R.id.add_to_favorite).setVisible(true);
            menu.findItem(R.id.remove_from_favorite).setVisible(false);
        }
        // Items at positions 5 to 8 of the combined menu are made visible by index, so reordering
        // the two menu resources changes which items this affects.
        menu.getItem(5).setVisible(true);
        menu.getItem(6).setVisible(true);
        menu.getItem(7).setVisible(true);
        menu.getItem(8).setVisible(true);
        // Submitting a query opens the search results screen with the current page index; text
        // changes are consumed without any action.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent i = new Intent().setClass(context, SearchResultsReadingPage.class);
                i.putExtra("position", currentPos);
                i.putExtra("query", query);
                i.putExtra("activity", "readingPage");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    // onClick handler for MENU ITEM-----------------------------------------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // New adapter instances are created on every selection, replacing the ones built in
        // onCreate.
        MVTA = new MjinanVariablesTableAdapter(context);
        MMWTA = new MjinanMainWithTableAdapter(context);

        // Cases that return true consume the event here. Cases that break also pass the item on to
        // super.onOptionsItemSelected.
        switch (item.getItemId()) {
            case R.id.action_search:
                return true;
            case R.id.add_to_favorite:
                addToFav();
                break;
            case R.id.remove_from_favorite:
                removeFromFav();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            // Resets each display variable to its default. Colours are stored as decimal strings
            // of signed ARGB ints, which later code parses with Integer.parseInt.
            case R.id.action_default_settings:
                varId = getVarId("font_path");
                MVTA.updateRow(varId, "fonts/arabtype.ttf");
                varId = getVarId("font_size");
                MVTA.updateRow(varId, "50.01f");
                varId = getVarId("day_txt_color");
                MVTA.updateRow(varId,"-16776216");
                varId = getVarId("night_txt_color");
                MVTA.updateRow(varId,"-1");
                varId = getVarId("day_orgtext_color");
                MVTA.updateRow(varId,"-16755456");
                varId = getVarId("night_orgtext_color");
                MVTA.updateRow(varId,"-22784");
                varId = getVarId("bkg_color");
                MVTA.updateRow(varId,"-8998261");
                varId = getVarId("islamic_bkg");
                MVTA.updateRow(varId,"n");


                // Rebinding makes every bound page run day_night_main_reading again, which reads
                // the values just written.
                pagerAdapter.notifyDataSetChanged();
                return true;
            // Both day and night cases write the day_night flag, rebind the pages and broadcast
            // "change.mainpage.tabs" so screens listening for it can refresh.
            case R.id.day_reading:
                Toast.makeText(context, "قراءة نهارية", Toast.LENGTH_SHORT).show();
                varId = getVarId("day_night");
                MVTA.updateRow(varId, "d");
                pagerAdapter.notifyDataSetChanged();
                context.sendBroadcast(new Intent("change.mainpage.tabs"));
                break;
            case R.id.night_reading:
                Toast.makeText(context, "قراءة ليلية", Toast.LENGTH_SHORT).show();
                varId = getVarId("day_night");
                MVTA.updateRow(varId, "n");
                pagerAdapter.notifyDataSetChanged();
                context.sendBroadcast(new Intent("change.mainpage.tabs"));
                break;
            // Each wallpaper case first switches to day mode, because day_night_main_reading only
            // applies islamic_bkg in day mode. The stored name is later resolved as a drawable
            // resource name.
            case R.id.islamic_bkg1: {
                varId = getVarId("day_night");
                MVTA.updateRow(varId, "d");
                varId = getVarId("islamic_bkg");
                MVTA.updateRow(varId, "wallpaper1");
                pagerAdapter.notifyDataSetChanged();
                Intent intent = new Intent("change.mainpage.tabs");
                context.sendBroadcast(intent);
                return true;
            }
            case R.id.islamic_bkg2: {
                varId = getVarId("day_night");
                MVTA.updateRow(varId, "d");
                varId = getVarId("islamic_bkg");
                MVTA.updateRow(varId, "wallpaper2");
                pagerAdapter.notifyDataSetChanged();
                Intent intent = new Intent("change.mainpage.tabs");
                context.sendBroadcast(intent);

                return true;
            }
            case R.id.islamic_bkg3: {
                varId = getVarId("day_night");
                MVTA.updateRow(varId, "d");
                varId = getVarId("islamic_bkg");
                MVTA.updateRow(varId, "wallpaper3");
                pagerAdapter.notifyDataSetChanged();
                Intent intent = new Intent("change.mainpage.tabs");
                context.sendBroadcast(intent);
                return true;
            }
            case R.id.islamic_bkg4: {
                varId = getVarId("day_night");
                MVTA.updateRow(varId, "d");
                varId = getVarId("islamic_bkg");
                MVTA.updateRow(varId, "wallpaper4");
                pagerAdapter.notifyDataSetChanged();
                Intent intent = new Intent("change.mainpage.tabs");
                context.sendBroadcast(intent);
                return true;
            }
            case R.id.islamic_bkg5: {
                varId = getVarId("day_night");
                MVTA.updateRow(varId, "d");
                varId = getVarId("islamic_bkg");
                MVTA.updateRow(varId, "wallpaper5");
                pagerAdapter.notifyDataSetChanged();
                Intent intent = new Intent("change.mainpage.tabs");
                context.sendBroadcast(intent);

                return true;
            }

            case R.id.islamic_bkg6: {
                varId = getVarId("day_night");
                MVTA.updateRow(varId, "d");
                varId = getVarId("islamic_bkg");
                MVTA.updateRow(varId, "wallpaper6");
                pagerAdapter.notifyDataSetChanged();
                Intent intent = new Intent("change.mainpage.tabs");
                context.sendBroadcast(intent);
                return true;
            }
            case R.id.islamic_bkg7: {
                varId = getVarId("day_night");
                MVTA.updateRow(varId, "d");
                varId = getVarId("islamic_bkg");
                MVTA.updateRow(varId, "wallpaper7");
                pagerAdapter.notifyDataSetChanged();
                Intent intent = new Intent("change.mainpage.tabs");
                context.sendBroadcast(intent);
                return true;
            }
            case R.id.islamic_bkg8: {
                varId = getVarId("day_night");
                MVTA.updateRow(varId, "d");
                varId = getVarId("islamic_bkg");
                MVTA.updateRow(varId, "wallpaper8");
                pagerAdapter.notifyDataSetChanged();
                Intent intent = new Intent("change.mainpage.tabs");
                context.sendBroadcast(intent);
                return true;
            }
            case R.id.islamic_bkg9: {
                varId = getVarId("day_night");
                MVTA.updateRow(varId, "d");
                varId = getVarId("islamic_bkg");
                MVTA.updateRow(varId, "wallpaper9");
                pagerAdapter.notifyDataSetChanged();
                Intent intent = new Intent("change.mainpage.tabs");
                context.sendBroadcast(intent);
                return true;
            }

            // Font cases store an asset path under font_path; change_Font_Type then loads that
            // path with Typeface.createFromAsset, so the file must exist in the app's assets.
            case R.id.arabtype_font: {
                varId = getVarId("font_path");
                MVTA.updateRow(varId, "fonts/arabtype.ttf");
                change_Font_Type();
                return true;
            }
            case R.id.A_Nefel_Botan_font: {
                varId = getVarId("font_path");
                MVTA.updateRow(varId, "fonts/A_Nefel_Botan.ttf");
                change_Font_Type();
                return true;
            }
            case R.id.A_Nefel_Sereke_font: {
                varId = getVarId("font_path");
                MVTA.updateRow(varId, "fonts/A_Nefel_Sereke.ttf");
                change_Font_Type();
                return true;

            }
            case R.id.belham_font: {
                varId = getVarId("font_path");
                MVTA.updateRow(varId, "fonts/BElham.ttf");
                change_Font_Type();
                return true;
            }
            case R.id.Hacen_Tehran_font: {
                varId = getVarId("font_path");
                MVTA.updateRow(varId, "fonts/Hacen_Tehran.ttf");
                change_Font_Type();
                return true;
            }

            case R.id.Mohanned_Bold_font: {
                varId = getVarId("font_path");
                MVTA.updateRow(varId, "fonts/MOHANDBO.TTF");
                change_Font_Type();
                return true;
            }
            case R.id.BCompset_font: {
                varId = getVarId("font_path");
                MVTA.updateRow(varId, "fonts/BCompset.ttf");
                change_Font_Type();
                return true;
            }
            case R.id.Roqa_font: {
                varId = getVarId("font_path");
                MVTA.updateRow(varId, "fonts/MCS_SKY.ttf");
                change_Font_Type();
                return true;
            }
            // Colour cases pass a key string that Color_picker maps to the variable row it edits.
            case R.id.day_text_color:
                String textColorType = "dayText";
                Color_picker(textColorType);
                break;
            case R.id.night_text_color:
                textColorType = "nightText";
                Color_picker(textColorType);
                break;
            case R.id.day_orgtext_color:
                textColorType = "dayOrgText";
                Color_picker(textColorType);
                 break;
            case R.id.night_orgtext_color:
                textColorType = "nightOrgText";
                Color_picker(textColorType);
                break;
            // This is the last case, so without a break it simply falls out of the switch to
            // super.
            case R.id.color_bkg:
                textColorType="bkg";
                Color_picker(textColorType);

        }
        return super.onOptionsItemSelected(item);
    }

    //onBackPressed for MENU ------------------------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        // While the search field is expanded, back collapses it instead of leaving. It removes the
        // views with the arrow ids from the search view's first LinearLayout, restores the
        // original text and scrolls to the top.
        if (!searchView.isIconified()) {
            ((LinearLayout) searchView.getChildAt(0)).removeView(findViewById(R.id.arrow_up_id));
            ((LinearLayout) searchView.getChildAt(0)).removeView(findViewById(R.id.arrow_down_id));
            searchView.setIconified(true);
            MyGlobalVariables.tv.setText(MyGlobalVariables.original_text);
            // Posted so the scroll runs after the restored text has been laid out.
            MyGlobalVariables.sv.post(new Runnable() {
                @Override
                public void run() {
                    MyGlobalVariables.sv.scrollTo(0, 0);
                }
            });
        } else if (MyGlobalVariables.search_flag2.equals("y")) {
            MyGlobalVariables.search_flag2 = "n";
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    //change font type ---------------------------------------------------------------------------------------------------------------
    public void change_Font_Type() {
        // Sets the font on mjinanpageTV, which is the last created page. The rebind that follows
        // applies font_path to every bound page through day_night_main_reading.
        varValue = getVarValue("font_path");
        mjinanpageTV.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), varValue));
        pagerAdapter.notifyDataSetChanged();
    }

    //change page text color
    public void Color_picker(String textColorType) {
        // varValue receives the current colour, used to seed the picker, and varId the row that
        // the OK button will update. For "bkg", islamic_bkg is set to "n" before the picker
        // appears, so the wallpaper is dropped even if no colour is confirmed.
        switch (textColorType) {
            case "dayText": {
                varValue = getVarValue("day_txt_color");
                varId = getVarId("day_txt_color");
                break;
            }
            case "nightText": {
                varValue = getVarValue("night_txt_color");
                varId = getVarId("night_txt_color");
                break;
            }
            case "dayOrgText":
                varValue = getVarValue("day_orgtext_color");
                varId = getVarId("day_orgtext_color");
                break;
            case "nightOrgText":
                varValue = getVarValue("night_orgtext_color");
                varId = getVarId("night_orgtext_color");
                break;
            case "bkg": {
                varId = getVarId("islamic_bkg");
                MVTA.updateRow(varId,"n");
                varValue = getVarValue("bkg_color");
                varId = getVarId("bkg_color");
                break;
            }
        }
        // The stored string is parsed as a packed ARGB int. For example, "-16711936" is 0xFF00FF00
        // and gives red 0, green 255 and blue 0; only the three colour channels seed the picker.
        int red = Color.red(Integer.parseInt(varValue));
        int green = Color.green(Integer.parseInt(varValue));
        int blue = Color.blue(Integer.parseInt(varValue));
        int alpha = Color.alpha(Integer.parseInt(varValue));
        final ColorPicker cp = new ColorPicker(this, red, green, blue);
        cp.show();
        // The picker's OK button is looked up after show(), once its layout exists, and given a
        // listener that saves the colour.
        Button okColor = cp.findViewById(R.id.okColorButton);
        okColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the chosen colour as a decimal string under varId, rebinds the pages so
                // they pick it up, and broadcasts so other screens refresh.
                selectedColorRGB = cp.getColor();
                cp.dismiss();
                MVTA.updateRow(varId, String.valueOf(selectedColorRGB));
                pagerAdapter.notifyDataSetChanged();
                Intent intent = new Intent("change.mainpage.tabs");
                context.sendBroadcast(intent);

            }
        });

    }

    // add or remove from favorite

    public void addToFav() {
        // Finds the current page's row by cursor position, so the order returned by getAllRows
        // must match the order of the pages in xCursor.
        mCursor = MMWTA.getAllRows();
        mCursor.moveToPosition(mjinan_viewpager.getCurrentItem());
        title2 = mCursor.getString(mCursor.getColumnIndex("title2"));
        String id = mCursor.getString(mCursor.getColumnIndex("_id"));
        // Sets fav to "1". invalidateOptionsMenu then reruns onPrepareOptionsMenu, which hides add
        // and shows remove.
        MMWTA.updateFav(id, "1");
        mCursor.close();
        Intent intent = new Intent("change.mainpage.tabs");
        context.sendBroadcast(intent);
        Toast.makeText(context, title2 + " - اضيف الى القائمة المفضلة", Toast.LENGTH_LONG).show();
        MyGlobalVariables.IsFavorite = true;
        invalidateOptionsMenu();

    }

    /**
     * Mirror of addToFav: sets fav to "0" for the current page's row, so the menu swaps back to
     * offering add.
     */
    public void removeFromFav() {
        mCursor = MMWTA.getAllRows();
        mCursor.moveToPosition(mjinan_viewpager.getCurrentItem());
        title2 = mCursor.getString(mCursor.getColumnIndex("title2"));
        String id = mCursor.getString(mCursor.getColumnIndex("_id"));
        MMWTA.updateFav(id, "0");
        mCursor.close();
        Intent intent = new Intent("change.mainpage.tabs");
        context.sendBroadcast(intent);
        Toast.makeText(getApplication(), title2 + " - حذف من القائمة المفضلة", Toast.LENGTH_LONG).show();
        MyGlobalVariables.IsFavorite = false;
        invalidateOptionsMenu();
    }

    //change index to orang color and Allah to red color
    public void chang_orgtext_god_color(String Wod, String day_night) {
        MVTA = new MjinanVariablesTableAdapter(context);
        MMWTA = new MjinanMainWithTableAdapter(context);
        MyGlobalVariables.WordtoSpan = new SpannableString(Wod);
        if (day_night.equals("d"))
            varValue = getVarValue("day_orgtext_color");
        else
            varValue = getVarValue("night_orgtext_color");

        // Each "[" is paired with the next "]" found after the previous pair, and the span covers
        // the text between them, without the brackets. For "a[bc]d[e]" the spans run from 2 to 4
        // and from 7 to 8.
        int openIndex = 0;
        int closedIndex = 0;
        while (true) {
            openIndex = Wod.indexOf("[", openIndex);
            closedIndex = Wod.indexOf("]", closedIndex);
            if (openIndex == -1) break;
            MyGlobalVariables.WordtoSpan.setSpan(new ForegroundColorSpan(Integer.parseInt(varValue)), openIndex + 1, closedIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            closedIndex++;
            // the next "[" is searched after the last "]"
            openIndex = closedIndex;
        }
        // The span length of 4 matches the four characters of the searched word. Searching resumes
        // after each match, so matches never overlap.
        closedIndex = 0;
        while (true) {
            closedIndex = Wod.indexOf("الله", closedIndex);
            if (closedIndex == -1) {
                break;
            } else {
                MyGlobalVariables.WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#a93226")), closedIndex, closedIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                closedIndex = closedIndex + 4;
            }
        }
    }

    /**
     * Returns the distance in pixels between the first two pointers, with each axis truncated to
     * int, so the event must carry at least two pointers. Pointers 30 apart horizontally and 40
     * vertically give 50.
     */
    int getDistance(MotionEvent e) {
        int x = (int) (e.getX(0) - e.getX(1));
        int y = (int) (e.getY(0) - e.getY(1));
        return (int) (Math.sqrt(x * x + y * y));
    }

    /**
     * Each click reads the current flag and writes the opposite. setCurrentItem(currentPos) keeps
     * the visible page, and the rebind then applies the new mode.
     */
    public void day_night_reading() {
        DNReading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                varId = getVarId("day_night");
                varValue = getVarValue("day_night");

                if (varValue.equals("d")) {
                    Toast.makeText(context, "قراءة ليلية", Toast.LENGTH_SHORT).show();
                    MVTA.updateRow(varId, "n");
                    mjinan_viewpager.setCurrentItem(currentPos, true);
                    pagerAdapter.notifyDataSetChanged();
                    Intent intent = new Intent("change.mainpage.tabs");
                    context.sendBroadcast(intent);


                } else {
                    Toast.makeText(context, "قراءة نهارية", Toast.LENGTH_SHORT).show();
                    MVTA.updateRow(varId, "d");
                    mjinan_viewpager.setCurrentItem(currentPos, true);
                    pagerAdapter.notifyDataSetChanged();
                    Intent intent = new Intent("change.mainpage.tabs");
                    context.sendBroadcast(intent);

                }
            }
        });
    }
    //Reading Adapter  -------------------------------------------------------------------------------------------------------------------

    public class MjinanPagerAdapter extends RecyclerView.Adapter<MjinanPagerAdapter.MyViewHolder> {
        /**
         * The adapter receives the activity's shared cursor and never closes it; onDestroy does
         * that.
         */
        private Context context;
        private Cursor xcursor;

        //Reading Adapter constructor
        MjinanPagerAdapter(Context context, Cursor cursor) {
            this.context = context;
            this.xcursor = cursor;

        }

        // -------------------------------------------------------------------------------------------------------------------
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView jinanpageTV;
            ScrollView jinanpageSV;
            /** The page callback of this holder's current binding, replaced at each bind. */
            ViewPager2.OnPageChangeCallback pageCallback;

            /**
             * Besides finding its views, the constructor fills the text and headings from the
             * pager's current item rather than from the holder's eventual position. It also points
             * mjinanpageTV/SV and the MyGlobalVariables views at this holder. onBindViewHolder
             * then replaces the text with the bound position's row.
             */
            MyViewHolder(View itemView) {
                super(itemView);
                jinanpageTV = itemView.findViewById(R.id.mjinan_page);
                jinanpageSV = itemView.findViewById(R.id.mjinanSV);
                mjinanpageSV = jinanpageSV;
                mjinanpageTV = jinanpageTV;
                MyGlobalVariables.tv = jinanpageTV;
                MyGlobalVariables.sv = jinanpageSV;
                currentPos = mjinan_viewpager.getCurrentItem();
                xcursor.moveToPosition(currentPos);
                String dua = xcursor.getString(xcursor.getColumnIndex("dua"));
                jinanpageTV.setText(dua);

                xcursor.moveToPosition(currentPos);
                String seq = xcursor.getString(xcursor.getColumnIndex("seq"));
                String title2 = xcursor.getString(xcursor.getColumnIndex("title2"));
                title2 = seq + " - " + title2;
                // The title heading reads as seq, a dash and title2, with digits converted to
                // Arabic-Indic form.
                mjinan_title_TV.setText(convert_to_arabic(title2));

                // For seq 12 with 250 rows, the digits of both numbers become ١٢ and ٢٥٠ in the
                // heading.
                String headNo = "عنوان  " + seq + " من " + viewpager_size;
                title_no.setText(convert_to_arabic(headNo));
                //change color and font size and type
                day_night_main_reading(jinanpageTV, jinanpageSV);
            }
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.mjinan_view, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // The page count always follows the shared cursor's row count.
            return xcursor.getCount();
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The page shows the text of the position it is bound to.
            xcursor.moveToPosition(position);
            // The text is set before day_night_main_reading is called, because that method reads
            // the text back to build its coloured spans.
            holder.jinanpageTV.setText(xcursor.getString(xcursor.getColumnIndex("dua")));
            day_night_main_reading(holder.jinanpageTV, holder.jinanpageSV);
            // onPageSelected uses its own position argument. onPageScrollStateChanged uses the
            // position this holder was bound to. The callback of the holder's earlier binding goes.
            if (holder.pageCallback != null) mjinan_viewpager.unregisterOnPageChangeCallback(holder.pageCallback);
            mjinan_viewpager.registerOnPageChangeCallback(holder.pageCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Updates both headings for the newly selected page. invalidateOptionsMenu
                    // reruns onPrepareOptionsMenu, so the favourite add/remove items match this
                    // page.
                    currentPos = mjinan_viewpager.getCurrentItem();
                    xcursor.moveToPosition(position);
                    String title2 = xcursor.getString(xcursor.getColumnIndex("title2"));
                    String seq = xcursor.getString(xcursor.getColumnIndex("seq"));
                    String title = seq + " - " + title2;
                    mjinan_title_TV.setText(convert_to_arabic(title));

                    String headNo = "عنوان  " + seq + " من " + viewpager_size;
                    title_no.setText(convert_to_arabic(headNo));
                    invalidateOptionsMenu();

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                    // Every scroll state change, whether dragging, settling or idle, reloads the
                    // holder's text and restyles it.
                    xcursor.moveToPosition(position);
                    String dua = xcursor.getString(xcursor.getColumnIndex("dua"));
                    holder.jinanpageTV.setText(dua);
                    day_night_main_reading(holder.jinanpageTV, holder.jinanpageSV);
                }
            });

            //detect end of page when not wrap content
            holder.jinanpageTV.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holder.jinanpageSV.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                            @Override
                            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                scrollX2 = scrollX;
                                scrollY2 = scrollY;
                                // bottom is the distance between the text's bottom edge and the
                                // bottom of the visible area, and 0 or less means the end is
                                // showing. A text bottom of 3000, view height 1200 and scroll 1800
                                // give 0.
                                int bottom = holder.jinanpageTV.getBottom() - (holder.jinanpageSV.getHeight() + holder.jinanpageSV.getScrollY());
                                if (bottom <= 0) {
                                    toast++;
                                    // The message shows only on the first event at the bottom; the
                                    // counter resets once the view scrolls away from the end.
                                    if (toast == 1) {
                                        Toast.makeText(getApplication(), "نهاية الصفحة ", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    int sy = holder.jinanpageSV.getScrollY();
                                    int th = holder.jinanpageTV.getHeight();
                                    int sh = holder.jinanpageSV.getHeight();
                                    toast = 0;
                                }
                            }
                        });
                    }

                    // Only two-finger events are consumed. Single-finger events return false, so
                    // the scroll view still scrolls.
                    int touchcount = event.getPointerCount();

                    if (touchcount == 2) {
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            // POINTER UP
                            case MotionEvent.ACTION_POINTER_UP:
                                break;
                            // POINTER DOWN
                            case MotionEvent.ACTION_POINTER_DOWN:
                                // When the second finger lands, the stored font size and the
                                // current finger distance become the baseline for this pinch.
                                varValue = getVarValue("font_size");
                                mBaseDist = getDistance(event);
                                mBaseRatio = Float.parseFloat(varValue);
                                break;
                            // any other two-finger action scales the text
                            default:
                                // Setting the minimum and maximum
                                // value to increase or decrease the scale
                                float delta = (getDistance(event) - mBaseDist) / STEP;
                                float multi = (float) Math.pow(2, delta);
                                textSize = Math.round(Math.min(100, Math.max(0.1f, mBaseRatio * multi)));
                                varId = getVarId("font_size");

                                // Sizes under 35.1 are replaced by 35.1 both on screen and in
                                // storage, so the effective range is 35.1 to 100. Values are
                                // stored with String.valueOf, for example "100.0".
                                if (textSize < 35.1f) {
                                    holder.jinanpageTV.setTextSize(35.1f);
                                    MVTA.updateRow(varId, String.valueOf(35.1f));
                                } else {
                                    holder.jinanpageTV.setTextSize(textSize);
                                    MVTA.updateRow(varId, String.valueOf(textSize));
                                }
                                MyGlobalVariables.tv = holder.jinanpageTV;
                                break;
                        }
                        return true;
                    }
                    return false;
                }
            });
            //on click open ViewPagerMjinanWV

            readingPageWV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyGlobalVariables.position2 = 0;
                    MyGlobalVariables.position = seqno;
                    Intent i = new Intent().setClass(context, ViewPagerMjinanWV.class);
                    i.putExtra("position", currentPos);
                    i.putExtra("scrollY", scrollY2);
                    i.putExtra("scrollX", scrollX2);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);

                }
            });
        }

    }


    /**
     * Replaces each Western digit with its Arabic-Indic form, and "am" and "pm" with Arabic
     * letters; other text is left alone. "12 - x" becomes "١٢ - x". The patterns contain no regex
     * metacharacters, so replaceAll matches them literally.
     */
    public String convert_to_arabic(String text) {
        String Result;
        Result = text.replaceAll("1", "١").replaceAll("2", "٢").replaceAll("3", "٣").replaceAll("4", "٤").replaceAll("5", "٥").replaceAll("6", "٦").replaceAll("7", "٧").replaceAll("8", "٨").replaceAll("9", "٩").replaceAll("0", "٠").replaceAll("am", "ص").replaceAll("pm", "م");
        return Result;
    }

    /**
     * move(1) steps from before the first row onto the first row, so the first matching row is
     * used. Each call opens a new query and closes it, so every lookup hits the database.
     */
    public String getVarValue(String row) {

        mCursor = MVTA.getRow(row);
        mCursor.move(1);
        String value = mCursor.getString(mCursor.getColumnIndex("value"));
        mCursor.close();
        return value;
    }

    /**
     * Same lookup as getVarValue, returning the row's _id, which updateRow takes as its key.
     */
    public String getVarId(String row) {
        mCursor = MVTA.getRow(row);
        mCursor.move(1);
        String varId = mCursor.getString(mCursor.getColumnIndex("_id"));
        mCursor.close();
        return varId;
    }


    // transform
    public static class DepthPageTransformer implements ViewPager2.PageTransformer {
        /**
         * Smallest scale, reached by a page that is a full width to the right.
         */
        private static final float MIN_SCALE = 0.75f;

        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0f);
            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1f);
                view.setTranslationX(0f);
                view.setTranslationZ(0f);
                view.setScaleX(1f);
                view.setScaleY(1f);
            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);
                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);
                // Move it behind the left page
                view.setTranslationZ(-1f);
                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0f);
            }
        }
    }

    /**
     * Shrinks and fades both neighbours. At position 0.1, scale is max(0.85, 0.9) = 0.9 and alpha
     * is 0.5 + (0.05 / 0.15) × 0.5, about 0.67. From 0.15 outward the scale stays at 0.85 and the
     * alpha at 0.5.
     */
    public static class ZoomOutPageTransformer implements ViewPager2.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0f);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                // Moves the shrunken page back toward the centre by the horizontal margin less
                // half the vertical margin, with the sign set by which side the page is on.
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0f);
            }
        }
    }

    /**
     * "refresh.menu" reruns onPrepareOptionsMenu, and "refresh.readingpage" rebinds the pages so
     * they reread the variables table.
     */
    private void registerReceiver() {
        final IntentFilter theFilter = new IntentFilter();
        theFilter.addAction("refresh.menu");
        theFilter.addAction("refresh.readingpage");
        this.ReadingBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String strAction = intent.getAction();
                if (strAction.equals("refresh.menu"))
                    invalidateOptionsMenu();
                else if (strAction.equals("refresh.readingpage"))
                    pagerAdapter.notifyDataSetChanged();

            }
        };
        context.registerReceiver(this.ReadingBroadcastReceiver, theFilter);
    }

    //unregister BroadcastReceiver -------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onDestroy() {
        // The receiver is unregistered before the shared cursor is closed, so no broadcast can
        // rebind pages against a closed cursor.
        context.unregisterReceiver(ReadingBroadcastReceiver);
        xCursor.close();
        super.onDestroy();
    }

    /**
     * Pixels of change in finger spread that double or halve the font size in the pinch handler.
     */
    static final float STEP = 200;

    /**
     * Day mode applies the day text colour, a white title background and the marked-text colours.
     * It then uses a wallpaper when islamic_bkg is not "n", or a plain bkg_color background
     * otherwise. Night mode forces black backgrounds and night colours. Both modes end by applying
     * the font size and the font path. Each call runs several variable queries.
     */
    public void day_night_main_reading(TextView jinanpageTV, ScrollView jinanpageSV) {
        varValue = getVarValue("day_night");
        if (varValue.equals("d")) {
            varValue = getVarValue("day_txt_color");
            jinanpageTV.setTextColor(Integer.parseInt(varValue));
            mjinan_title_TV.setTextColor(Integer.parseInt(varValue));
            mjinan_title_TV.setBackgroundColor(Color.WHITE);
            // Spans are built from the text currently in the view and written back, so the text
            // must already hold the page's row.
            chang_orgtext_god_color(String.valueOf(jinanpageTV.getText()), "d");
            jinanpageTV.setText(MyGlobalVariables.WordtoSpan);
            varValue = getVarValue("islamic_bkg");
            if (!varValue.equals("n")) {
                // The islamic_bkg value is used as a drawable name, so "wallpaper3" resolves to
                // the id of the drawable with that name; getIdentifier returns 0 when no such
                // drawable exists.
                int wallpaper = context.getResources().getIdentifier(varValue, "drawable", context.getPackageName());
                mjinan_viewpager.setBackgroundResource(wallpaper);
                // A partly transparent panel behind the text lets the wallpaper show through while
                // the text sits on a lighter layer.
                jinanpageSV.setBackgroundColor(Color.parseColor("#CCD3D3D3"));
                chang_orgtext_god_color(String.valueOf(jinanpageTV.getText()), "d");
                jinanpageTV.setText(MyGlobalVariables.WordtoSpan);
            } else {
                varValue = getVarValue("day_txt_color");
                jinanpageTV.setTextColor(Integer.parseInt(varValue));
                varValue = getVarValue("bkg_color");
                mjinan_viewpager.setBackgroundColor(Integer.parseInt(varValue));
                jinanpageSV.setBackgroundResource(R.color.colorTransparent);
            }


        } else {
            // Night mode ignores both islamic_bkg and bkg_color.
            mjinan_viewpager.setBackgroundResource(R.color.colorBlack);

            jinanpageSV.setBackgroundResource(R.color.colorTransparent);
            varValue = getVarValue("night_txt_color");
            jinanpageTV.setTextColor(Integer.parseInt(varValue));
            mjinan_title_TV.setTextColor(Integer.parseInt(varValue));
            mjinan_title_TV.setBackgroundColor(Color.BLACK);
            chang_orgtext_god_color(String.valueOf(jinanpageTV.getText()), "n");
            jinanpageTV.setText(MyGlobalVariables.WordtoSpan);
        }
        // The font size is stored as a float string such as "50.01f"; Float.parseFloat accepts the
        // trailing f suffix.
        varValue = getVarValue("font_size");
        jinanpageTV.setTextSize(Float.parseFloat(varValue));
        varValue = getVarValue("font_path");
        jinanpageTV.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), varValue));

    }
}
