/*
 * Shows one text row from the main table with each non-overlapping occurrence of a search query
 * highlighted, and lets the reader step between matches, switch day and night colors, change the
 * favorite flag and jump to other pages. onCreate reads the query and row position from the
 * intent, Search_Engin normalizes the row text, records match offsets in the shared
 * Constants.search_index list and highlights them, and a delayed text-change callback then scrolls
 * to the first match. The options menu walks Constants.search_index using Constants.indexCounter
 * as a 1-based cursor. Colors, font and background come from the variables table through
 * getVarValue and getVarId.
 */
package com.example.win7.mafatehaljinan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Expects the intent extras "query", "position" and "activity"; with no query the page closes
 * itself straight away.
 */
public class SearchResultsReadingPage extends AppCompatActivity {
    Context context;
    MjinanMainWithTableAdapter MMWTA;
    MjinanVariablesTableAdapter MVTA;
    Toolbar toolbar,toolbar2;
    Cursor mCursor;
    TextView SRRPtitle, SRRPtitleno, SRRPtv;
    ScrollView SRRPsv;
    ImageView SRRPdnreading, SRRPgototitle,SRRPreadinpagewv;
    /**
     * titls_count holds the total row count as a decimal string, used only for the "N of M" label.
     */
    String variable1, rowid, varValue, title, fav, activity,titls_count;
    /**
     * Zero-based row index into MMWTA.getAllRows(); every lookup of the current row repositions a
     * fresh cursor to it.
     */
    int currentPos;
    /**
     * content holds the normalized text after Search_Engin runs, and query is matched against it
     * unchanged, so offsets in Constants.search_index refer to that normalized string.
     */
    String content, query;
    Cursor cursor;
    SpannableString SpannedContent;
    /**
     * Number of matches found by the last Search_Engin run; the delayed scroll uses it to decide
     * whether match 0 exists.
     */
    int search_counter;
    /**
     * Counts consecutive scroll events at the bottom of the page, so the end-of-page toast shows
     * only on the first one.
     */
    int toast = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the views inflated next already use the fixed font scale.
        adjustFontScale(this.getResources().getConfiguration());
        setContentView(R.layout.search_result_reading_page);
        context = this;

        // Force left-to-right layout direction
        Configuration configuration = getResources().getConfiguration();
        // An English locale gives a left-to-right layout direction, whatever the device language
        // is.
        configuration.setLayoutDirection(new Locale("en"));
        context.getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

        MMWTA = new MjinanMainWithTableAdapter(context);
        MVTA = new MjinanVariablesTableAdapter(context);

        toolbar = findViewById(R.id.SRRP_toolbar);
        SRRPtitle = findViewById(R.id.SRRP_title);
        SRRPtv = findViewById(R.id.SRRP_TV);
        SRRPsv = findViewById(R.id.SRRP_SV);
        SRRPtitleno = findViewById(R.id.SRRP_title_no);
        SRRPdnreading = findViewById(R.id.SRRP_day_night_reading);
        SRRPgototitle = findViewById(R.id.SRRP_goto_title);
        SRRPreadinpagewv = findViewById(R.id.SRRP_reading_page_wv);

        toolbar.setTitle("مفاتيح الجنان");
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/arabtype.ttf");
        // Takes the toolbar's first child as the title view created by setTitle, so the Arabic
        // font can be set on it.
        TextView titleTextView = (TextView) toolbar.getChildAt(0);
        titleTextView.setTypeface(myTypeface);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        day_night_reading_listener();

        // Constants is shared across screens, so the match cursor is reset here in case an earlier
        // page left a value behind.
        Constants.indexCounter = 0;

        SRRPtv.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable arg0) {
                // Scroll to the first match once the text has been laid out
                final Handler handler = new Handler();
                // The 1200 ms delay gives the TextView time to lay out the new text, since
                // getLayout is used to turn a character offset into a pixel position.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Guards the get(0) call: with no matches the list is empty, and the text
                        // is still set, so this callback fires anyway.
                        if (search_counter > 0) {
                            int line = SRRPtv.getLayout().getLineForOffset(Constants.search_index.get(0));
                            int y = SRRPtv.getLayout().getLineTop(line);
                            SRRPsv.scrollTo(0, y);
                        }

                    }
                }, 1200);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                // Makes the text selectable once it is first replaced, so the reader can copy
                // parts of the result.
                SRRPtv.setTextIsSelectable(true);
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }
        });

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            query = extras.getString("query");
            currentPos = extras.getInt("position");
            activity=extras.getString("activity");
            // A local cursor that shadows the field; it is closed once the row's text, title and
            // favorite flag have been read.
            Cursor cursor = MMWTA.getAllRows();
            titls_count=String.valueOf(cursor.getCount());
            cursor.moveToPosition(currentPos);
            content = cursor.getString(cursor.getColumnIndex("dua"));
            title = cursor.getString(cursor.getColumnIndex("title2"));
            fav = cursor.getString(cursor.getColumnIndex("fav"));
            // currentPos is zero-based, so position 4 is shown as "5 - title" before its digits
            // are converted.
            String str3 = (currentPos + 1) + " - " + title;
            str3 = convert_to_arabic(str3);
            SRRPtitle.setText(str3);
            cursor.close();
        }

        // query is null both when the extra is absent and when there were no extras at all; either
        // way the page is left via onBackPressed.
        if (query != null) {
            Search_Engin();
            day_night_reading();

        } else {
            onBackPressed();

        }
         // Builds the "title N of M" label with Arabic-Indic digits; for currentPos 9 and 120 rows
         // it gives ١٠ and ١٢٠. Replacing digit by digit never clashes, because no replacement is
         // an ASCII digit.
         String str4 = "عنوان  " + String.valueOf(currentPos + 1).replaceAll("1", "١").replaceAll("2", "٢")
                .replaceAll("3", "٣").replaceAll("4", "٤").replaceAll("5", "٥").replaceAll("6", "٦")
                .replaceAll("7", "٧").replaceAll("8", "٨").replaceAll("9", "٩").replaceAll("0", "٠")
                + " من " + String.valueOf(titls_count).replaceAll("1", "١").replaceAll("2", "٢")
                .replaceAll("3", "٣").replaceAll("4", "٤").replaceAll("5", "٥").replaceAll("6", "٦")
                 .replaceAll("7", "٧").replaceAll("8", "٨").replaceAll("9", "٩").replaceAll("0", "٠");

                 SRRPtitleno.setText(str4);

                 // reading page --------------------------------------------------------------------------------

          SRRPreadinpagewv.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // The current scroll offsets are passed on, so the web-view page can open at the
                  // same place in the text.
                  int mYScrollPosition = SRRPsv.getScrollY();
                  int mXScrollPosition = SRRPsv.getScrollX();

                  Intent intent = new Intent().setClass(context, ViewPagerMjinanWV.class);
                  intent.putExtra("position", currentPos);
                  intent.putExtra("scrollY",mYScrollPosition);
                  intent.putExtra("scrollX",mXScrollPosition);
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  context.startActivity(intent);
              }
          });

          SRRPgototitle.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  goto_title(context);
              }
          });

          SRRPtv.setOnTouchListener(new View.OnTouchListener() {
              @Override
              public boolean onTouch(View v, MotionEvent event) {
                  // The scroll listener is registered on the first touch and again on each later
                  // one, replacing the previous listener; setOnScrollChangeListener needs API 23,
                  // so older devices get no end-of-page toast.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                      SRRPsv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                          @Override
                          public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                              // A result of zero or less means the bottom of the text is inside
                              // the visible part of the scroll view, that is, the page end has
                              // been reached.
                              if ((SRRPtv.getBottom() - (SRRPsv.getHeight() + SRRPsv.getScrollY()))
                                      <= 0) {
                                  toast = toast + 1;
                                  if (toast == 1) {
                                      Toast.makeText(getApplication(), "نهاية الصفحة ", Toast.LENGTH_SHORT).show();

                                  }

                              } else {
                                  // Scrolling away from the end resets the counter, so reaching
                                  // the end again shows the toast again.
                                  toast = 0;
                              }
                          }
                      });
                  }
                  // Returns false so the touch still reaches the TextView for scrolling and text
                  // selection.
                  return false;
              }
          });
    }

    /**
     * Finds all matches of query in the current row, fills Constants.search_index with their start
     * offsets, highlights them and sets the text, which in turn triggers the delayed scroll to the
     * first match.
     */
    public void Search_Engin() {
        Constants.search_index.clear();
        search_counter = 0;
        Cursor mCursor = MMWTA.getAllRows();
        mCursor.moveToPosition(currentPos);
        int startIndex = 0;
        String content1 = mCursor.getString(mCursor.getColumnIndex("dua"));
        mCursor.close();
        // NFKC normalization plus removal of all combining marks lets a query typed without vowel
        // marks match vowelled text; the span offsets are then taken in this stripped string,
        // which is also the string shown.
        content = Normalizer.normalize(content1, Normalizer.Form.NFKC);
        content = content.replaceAll("\\p{M}", ""); //Fatha Kasra Damma None
        SpannedContent = new SpannableString(content);
        // Matching is non-overlapping because the search resumes after each match: for "ababa" and
        // query "aba" only offset 0 is found, as the search then starts at 3.
        while (true) {
            startIndex = content.indexOf(query, startIndex);
            if (startIndex == -1) {
                break;
            }

            search_counter++;
            Constants.search_index.add(startIndex);

            // 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
            SpannedContent.setSpan(new BackgroundColorSpan(Color.YELLOW),
                    startIndex, startIndex + query.length(), 18);
            startIndex += query.length();
        }

        if (search_counter == 0) {
            Toast.makeText(context, "لا توجد كلمة" + " '" + query + "'"
                    , Toast.LENGTH_SHORT).show();
            // With no match the original text is shown, with its vowel marks still in place.
            SRRPtv.setText(content1);
        } else {
            Toast.makeText(context, "نتيجة البحث" + " = " + String.valueOf(search_counter), Toast.LENGTH_SHORT).show();
            SRRPtv.setText(SpannedContent);
            // Setting the cursor to the match count means the first "next" wraps round to match 1,
            // and the first "previous" shows the last match but one.
            Constants.indexCounter = Constants.search_index.size();
        }
    }

    /**
     * Asks for a title number from 1 to the row count and opens ViewPagerMjinan at that number as
     * "seqno"; an empty entry or a number out of range just closes the dialog.
     */
    public void goto_title(final Context context) {
        LayoutInflater factory = LayoutInflater.from(context);
        final Cursor mCursor = MMWTA.getAllRows();
        final int count = mCursor.getCount();
        mCursor.close();
        View view = factory.inflate(R.layout.edittext_page_number, null);
        final EditText input1 = view.findViewById(R.id.mjinan_page_number);
        // The hint shows the valid range, with Arabic-Indic digits, taken from the current row
        // count.
        String hint_text="ادخل رقم من 1 الى "+String.valueOf(count);
        hint_text=hint_text.replaceAll("1", "١").replaceAll("2", "٢")
                .replaceAll("3", "٣").replaceAll("4", "٤").replaceAll("5", "٥").replaceAll("6", "٦")
                .replaceAll("7", "٧").replaceAll("8", "٨").replaceAll("9", "٩").replaceAll("0", "٠")+" فقط";
        input1.setHint(hint_text);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setIcon(R.mipmap.ic_launcher).setTitle("انتقل الى عنوان")
                .setView(view)
                .setPositiveButton("\u0627\u0646\u062a\u0642\u0640\u0640\u0640\u0627\u0644", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (String.valueOf(input1.getEditableText()).equals("")) {

                            dialog.cancel();
                        } else {
                            int num = Integer.parseInt(String.valueOf(input1.getEditableText()));
                            // Numbers are one-based here, unlike currentPos; with 120 rows, 1 to
                            // 120 are accepted and 0 or 121 bring the out-of-range toast.
                            if ((num >= 1) && (num <= count)) {
                                Intent intent = new Intent().setClass(context, ViewPagerMjinan.class);
                                intent.putExtra("seqno", num);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);

                            } else {
                                Toast.makeText(context, "خارج نطاق ارقام العناوين", Toast.LENGTH_LONG).show();
                                dialog.cancel();

                            }
                        }
                    }
                }).setNegativeButton("\u0627\u0644\u063a\u0640\u0640\u0640\u0627\u0621", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Pins fontScale to 1 and sets scaledDensity equal to density, so sp sizes behave like dp and
     * the system font-size setting does not enlarge the text.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    public void onBackPressed() {

        // go back normally
        super.onBackPressed();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu1) {
        // Runs each time the menu is prepared, including after invalidateOptionsMenu, so the
        // favorite state shown follows the database.
        MenuInflater menuInflater = getMenuInflater();
        // Cleared first, so that each preparation leaves one copy of the items.
        menu1.clear();
        menuInflater.inflate(R.menu.search_result_reading_page, menu1);
        // Reads the favorite flag from the database instead of the fav field, so a change made
        // through the menu shows as soon as the menu is rebuilt.
        cursor = MMWTA.getAllRows();
        cursor.moveToPosition(currentPos);
        fav = cursor.getString(cursor.getColumnIndex("fav"));
        cursor.close();
        // "1" marks a favorite; any other value shows the add item and hides the remove item.
        if (fav.equals("1")) {
            menu1.findItem(R.id.add_to_favorite).setVisible(false);
            menu1.findItem(R.id.remove_from_favorite).setVisible(true);
        } else {
            menu1.findItem(R.id.add_to_favorite).setVisible(true);
            menu1.findItem(R.id.remove_from_favorite).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu1);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Branches on the item's order value, not its id, so the order values in the menu resource
        // decide which action each item runs.
        switch (item.getOrder()) {
            case 0:
                onBackPressed();
                break;
            // Marks the current row as a favorite, tells other screens through two broadcasts,
            // then rebuilds the menu so the remove item replaces the add item.
            case 1:
                cursor = MMWTA.getAllRows();
                cursor.moveToPosition(currentPos);
                rowid = cursor.getString(cursor.getColumnIndex("_id"));
                title = cursor.getString(cursor.getColumnIndex("title2"));
                cursor.close();
                MMWTA.updateFav(rowid, "1");
                Intent intent = new Intent("change.mainpage.tabs");
                context.sendBroadcast(intent);

                Intent it=new Intent("refresh.menu");
                context. sendBroadcast(it);

                Toast.makeText(context, title + " - اضيف الى القائمة المفضلة", Toast.LENGTH_LONG).show();
                invalidateOptionsMenu();
                break;
            // Mirrors case 1 with the value "0", clearing the favorite flag.
            case 2:
                Cursor allRows = MMWTA.getAllRows();
                allRows.moveToPosition(currentPos);
                rowid = allRows.getString(allRows.getColumnIndex("_id"));
                title = allRows.getString(allRows.getColumnIndex("title2"));
                allRows.close();
                MMWTA.updateFav(rowid, "0");
                Intent intent2 = new Intent("change.mainpage.tabs");
                context.sendBroadcast(intent2);

                Intent itn=new Intent("refresh.menu");
                context. sendBroadcast(itn);

                Toast.makeText(context, title + " - حذف من القائمة المفضلة", Toast.LENGTH_LONG).show();
                invalidateOptionsMenu();
                break;
            // Steps back one match with wrap-around: with 3 matches a cursor of 1 drops to 0,
            // wraps to 3 and scrolls to Constants.search_index.get(2).
            case 3:
                Constants.indexCounter--;
                if (Constants.search_index.size() != 0) {
                    // Zero or less is where the one-based cursor has run off the front of the
                    // list.
                    if ((Constants.indexCounter < 0) || (Constants.indexCounter == 0)) {
                        Constants.indexCounter = Constants.search_index.size();
                        int line = SRRPtv.getLayout().getLineForOffset(Constants.search_index.get(Constants.indexCounter - 1));
                        int y = SRRPtv.getLayout().getLineTop(line);
                        SRRPsv.scrollTo(0, y);
                        Toast.makeText(context, Constants.indexCounter + " of "
                                + Constants.search_index.size(), Toast.LENGTH_SHORT).show();
                    } else {
                        int line = SRRPtv.getLayout().getLineForOffset(Constants.search_index.get(Constants.indexCounter - 1));
                        int y = SRRPtv.getLayout().getLineTop(line);
                        SRRPsv.scrollTo(0, y);
                        Toast.makeText(context, Constants.indexCounter + " of "
                                + Constants.search_index.size(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "لا توجد كلمة" + " " + query, Toast.LENGTH_SHORT).show();
                }
                break;
            // Steps forward one match with wrap-around: with 3 matches a cursor of 3 rises to 4,
            // exceeds the size and restarts at 1, that is, offset index 0.
            case 4:
                Constants.indexCounter++;
                if (Constants.search_index.size() != 0) {
                    if (Constants.indexCounter > Constants.search_index.size()) {
                        Constants.indexCounter = 1;
                        int line = SRRPtv.getLayout().getLineForOffset(Constants.search_index.get(Constants.indexCounter - 1));
                        int y = SRRPtv.getLayout().getLineTop(line);
                        SRRPsv.scrollTo(0, y);
                        Toast.makeText(context, Constants.indexCounter + " of " + Constants.search_index.size(), Toast.LENGTH_SHORT).show();
                    } else {
                        int line = SRRPtv.getLayout().getLineForOffset(Constants.search_index.get(Constants.indexCounter - 1));
                        int y = SRRPtv.getLayout().getLineTop(line);
                        SRRPsv.scrollTo(0, y);
                        Toast.makeText(context, Constants.indexCounter + " of "
                                + Constants.search_index.size(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "لا توجد كلمة"
                            + " " + query, Toast.LENGTH_SHORT).show();
                }
                break;

        }
        return super.onOptionsItemSelected(item);

    }
    // day and night reading  -------------------------------------------------------
    public void day_night_reading_listener() {
        SRRPdnreading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read before the toggle, because updateRow is keyed by the row id and
                // not by the variable name.
                String varid = getVarId("day_night");
                // The stored value flips between "n" and "d"; the button turns night into day and
                // anything else into night.
                if (getVarValue("day_night").equals("n")) {
                    Toast.makeText(context, "قراءة نهارية", Toast.LENGTH_SHORT).show();
                    MVTA.updateRow(varid, "d");
                    // The broadcast sent depends on which screen opened this page, as given by the
                    // "activity" extra.
                    if(activity.equals("mainPage")) {
                        Intent intent = new Intent("change.mainpage.tabs");
                        context.sendBroadcast(intent);
                    }else {
                        Intent intent = new Intent("refresh.readingpage");
                        context.sendBroadcast(intent);
                    }

                    variable1 = getVarValue("day_txt_color");
                    // Colors are stored as decimal strings of packed ARGB ints, so
                    // Integer.parseInt yields a value that setTextColor accepts directly.
                    SRRPtv.setTextColor(Integer.parseInt(variable1));
                    SRRPtitle.setTextColor(Integer.parseInt(variable1));
                    SRRPtitle.setBackgroundColor(Color.WHITE);
                    variable1 = getVarValue("islamic_bkg");
                    // "n" means no picture background; any other value is taken as a drawable
                    // resource name and resolved with getIdentifier.
                    if (!variable1.equals("n")) {
                        int resID = context.getResources().getIdentifier(variable1, "drawable", context.getPackageName());
                        SRRPsv.setBackgroundResource(resID);
                        // A partly transparent gray behind the text keeps it readable over the
                        // background picture.
                        SRRPtv.setBackgroundColor(Color.parseColor("#CCD3D3D3"));
                    } else {
                        variable1 = getVarValue("day_txt_color");
                        SRRPtv.setTextColor(Integer.parseInt(variable1));
                        variable1 = getVarValue("bkg_color");
                        SRRPsv.setBackgroundColor(Integer.parseInt(variable1));
                    }

                } else {
                    Toast.makeText(context, "قراءة ليلية", Toast.LENGTH_SHORT).show();
                    MVTA.updateRow(varid, "n");
                    if(activity.equals("mainPage")) {
                        Intent intent1 = new Intent("change.mainpage.tabs");
                        context.sendBroadcast(intent1);
                    }else {
                        Intent intent1 = new Intent("refresh.readingpage");
                        context.sendBroadcast(intent1);
                    }

                    SRRPsv.setBackgroundResource(R.color.colorBlack);
                    // Clears any gray text background left by the picture background of day mode.
                    SRRPtv.setBackgroundResource(R.color.colorTransparent);
                    variable1 = getVarValue("night_txt_color");
                    SRRPtv.setTextColor(Integer.parseInt(variable1));
                    SRRPtitle.setTextColor(Integer.parseInt(variable1));
                    SRRPtitle.setBackgroundColor(Color.BLACK);

                }
            }
        });
        variable1 = getVarValue("font_size");
        SRRPtv.setTextSize(Float.parseFloat(variable1));
        variable1 = getVarValue("font_path");
        SRRPtv.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), variable1));
    }

    /**
     * Applies the stored mode without changing it; called once from onCreate after the search.
     */
    public void day_night_reading() {
        if (getVarValue("day_night").equals("d")) {
            variable1 = getVarValue("day_txt_color");
            SRRPtv.setTextColor(Integer.parseInt(variable1));
            SRRPtitle.setTextColor(Integer.parseInt(variable1));
            SRRPtitle.setBackgroundColor(Color.WHITE);
            variable1 = getVarValue("islamic_bkg");
            if (!variable1.equals("n")) {
                int resID = context.getResources().getIdentifier(variable1, "drawable", context.getPackageName());
                SRRPsv.setBackgroundResource(resID);
                SRRPtv.setBackgroundColor(Color.parseColor("#CCD3D3D3"));
            } else {
                variable1 = getVarValue("bkg_color");
                SRRPsv.setBackgroundColor(Integer.parseInt(variable1));
            }
        } else {
            // In night mode the text background is not set here, and the title gets a black
            // background.
            SRRPsv.setBackgroundResource(R.color.colorBlack);
            variable1 = getVarValue("night_txt_color");
            SRRPtv.setTextColor(Integer.parseInt(variable1));
            SRRPtitle.setTextColor(Integer.parseInt(variable1));
            SRRPtitle.setBackgroundColor(Color.BLACK);
        }
        variable1 = getVarValue("font_size");
        SRRPtv.setTextSize(Float.parseFloat(variable1));
        variable1 = getVarValue("font_path");
        SRRPtv.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), variable1));
    }

    /**
     * Swaps ASCII digits for Arabic-Indic ones and "am"/"pm" for Arabic letters, wherever they
     * appear in the string, titles included.
     */
    public String convert_to_arabic(String str) {
        str = str.replaceAll("1", "١").replaceAll("2", "٢")
                .replaceAll("3", "٣").replaceAll("4", "٤").replaceAll("5", "٥").replaceAll("6", "٦")
                .replaceAll("7", "٧").replaceAll("8", "٨").replaceAll("9", "٩").replaceAll("0", "٠")
                .replaceAll("am", "ص").replaceAll("pm", "م");
        return str;

    }

    // variables table functions -----------------------------------------------------------------------------------------
    public String getVarValue(String list_word) {
        // getRow looks the variable up by name; move(1) steps from before the first row onto the
        // first row, whose "value" column is returned.
        mCursor = MVTA.getRow(list_word);
        mCursor.move(1);
        String varvalue = mCursor.getString(mCursor.getColumnIndex("value"));
        mCursor.close();
        return varvalue;
    }

    /**
     * Same lookup as getVarValue, but returns the "_id" column that updateRow needs.
     */
    public String getVarId(String list_word) {
        mCursor = MVTA.getRow(list_word);
        mCursor.move(1);
        String varid = mCursor.getString(mCursor.getColumnIndex("_id"));
        mCursor.close();
        return varid;
    }

    // change colors of original text in what's inside it brackets -------------------------------------------------------

    public void chang_orgtext_god_color(String content, String daynight) {

        int startIndex = 0;
        int Endindex = 0;

        MVTA = new MjinanVariablesTableAdapter(context);
        MMWTA = new MjinanMainWithTableAdapter(context);
        // The span target is a shared static, so its result is read from MyGlobalVariables and not
        // returned.
        MyGlobalVariables.WordtoSpan = new SpannableString(content);
        if (daynight.equals("d")) {
            varValue = getVarValue("day_orgtext_color");
        } else {
            varValue = getVarValue("night_orgtext_color");
        }
        while (true) {
            // Each opening and closing bracket is searched from its own running index; for
            // "a[bc]d[e]" the first pass colors 2 to 4 ("bc") and the second colors 7 to 8 ("e").
            startIndex = content.indexOf("[", startIndex);
            Endindex = content.indexOf("]", Endindex);
            if (startIndex == -1) {
                break;
            }

            // Starting at startIndex + 1 and ending at the closing bracket's index leaves both
            // brackets uncolored; 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            MyGlobalVariables.WordtoSpan.setSpan(new ForegroundColorSpan(Integer.parseInt(varValue)),
                    startIndex + 1, Endindex, 33);
            Endindex++;
            // next bracket search starts after the closing bracket
            startIndex = Endindex;
        }

        startIndex = 0;
        while (true) {
            // Matches are non-overlapping, since the search resumes 4 characters after each hit,
            // the literal's length.
            startIndex = content.indexOf("الله", startIndex);
            if (startIndex == -1) {
                break;
            }
            MyGlobalVariables.WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#a93226")),
                    startIndex, startIndex + 4, 33);
            startIndex += 4;
        }

    }
}
