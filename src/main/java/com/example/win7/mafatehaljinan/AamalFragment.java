/*
 * A fragment that shows today's date three ways and two lists of database entries: one for today's
 * weekday and one for the current Hijri month. onCreateView reads display settings from the
 * variables table. aamalDates then fills the cal, D2 and M fields, and aamalDay and aamalMonth use
 * D2 and M to pick the cursors that the two SimpleCursorAdapters bind. A "refresh.aamal.fragment"
 * broadcast runs the same chain again and swaps the cursors. Tapping a list row opens
 * ViewPagerMjinan at that row's seq value. The code also reads and writes static fields in
 * Constants and MyGlobalVariables.
 */
package com.example.win7.mafatehaljinan;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.Fragment;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AamalFragment extends Fragment {

    private ListView aamalDayLV, aamalMonthLV;
    private TextView todaydate_moon, todaydate_umq, todaydate_miladi, weekday, month;
    private MjinanVariablesTableAdapter MVTA;
    private MjinanMainWithTableAdapter MMTA;
    /**
     * mCursor is reused by getVarValue and getVarId for short lookups. The other two cursors are
     * the ones the adapters currently hold.
     */
    private Cursor mCursor, cursorAmalDay, cursorAmalMonth;
    private String textColor;
    private TextView item1TV, item2TV, item3TV, item4TV;
    /**
     * This is the Umm al-Qura calendar for the moment of the last aamalDates run. The correction
     * dialog clones it, so the date it shifts is the one on screen.
     */
    private UmmalquraCalendar cal;
    /**
     * D2 is the Arabic weekday name and M is the Arabic month name, both with Arabic-Indic digits
     * where relevant. The single space in current_month is a sentinel meaning "no month recorded
     * yet".
     */
    private String Y = "", M = "", D2 = "", D1 = "", current_month = " ";
    SimpleCursorAdapter cursorAdapter_amalDay, cursorAdapter_amalMonth;
    BroadcastReceiver broadcastReceiver;
    private Context context;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.aamal, container, false);
        context = this.getContext();
        // The receiver uses the views and adapters set later in this method. It is fine as long as
        // broadcasts are delivered on the main thread after onCreateView returns. onDestroyView
        // unregisters it.
        registerReceiver();
        MVTA = new MjinanVariablesTableAdapter(this.getContext());
        MMTA = new MjinanMainWithTableAdapter(this.getContext());

        final LinearLayout layout = root.findViewById(R.id.ammalFrag);

        todaydate_moon = root.findViewById(R.id.aamal_date_moon);
        todaydate_umq = root.findViewById(R.id.aamal_date_umq);
        todaydate_miladi = root.findViewById(R.id.aamal_date_miladi);
        weekday = root.findViewById(R.id.aamal_youm_title);
        month = root.findViewById(R.id.aamal_month_title);
        aamalDayLV = root.findViewById(R.id.list1);
        aamalMonthLV = root.findViewById(R.id.list2);

        // A stored value of "d" selects day mode, and any other value selects night mode. Only day
        // mode can show the grey background.
        if (getVarValue("day_night").equals("d")){
            aamalDayLV.setDivider(getResources().getDrawable(R.drawable.listitem_divider_day));
            aamalDayLV.setDividerHeight(4);
            aamalMonthLV.setDivider(getResources().getDrawable(R.drawable.listitem_divider_day));
            aamalMonthLV.setDividerHeight(4);
            Constants.variable1 = getVarValue("islamic_bkg");
            // Any islamic_bkg value other than "n" gives a partly transparent light grey. The
            // value 0 leaves the layout fully transparent.
            if (!Constants.variable1.equals("n"))
                layout.setBackgroundColor(Color.parseColor("#CCD3D3D3"));
            else
                layout.setBackgroundColor(0);
        } else {
            aamalDayLV.setDivider(getResources().getDrawable(R.drawable.listitem_divider_night));
            aamalDayLV.setDividerHeight(4);
            aamalMonthLV.setDivider(getResources().getDrawable(R.drawable.listitem_divider_night));
            aamalMonthLV.setDividerHeight(4);
            layout.setBackgroundColor(0);
        }

        // This must run before aamalDay and aamalMonth, because they read the D2 and M fields it
        // sets.
        aamalDates();

        todaydate_moon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
                View mView = layoutInflaterAndroid.inflate(R.layout.edittext_hijri_day_correction, null);
                final EditText input = mView.findViewById(R.id.hijri_day_correction_number);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
                alertDialogBuilder.setIcon(R.mipmap.ic_launcher)
                        .setTitle("تعديل اليوم للتاريخ الهجري")
                        .setView(mView)
                        .setPositiveButton("تعديل", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // An empty box closes the dialog without changing the stored
                                // correction.
                                if (String.valueOf(input.getEditableText()).equals("")) {
                                    dialog.cancel();
                                } else {
                                    int correction = Integer.parseInt(String.valueOf(input.getEditableText()));
                                    // Only shifts from -2 to 2 are accepted. A value outside that
                                    // range shows a toast and stores nothing.
                                    if ((correction >= -2) && (correction <= 2)) {
                                        Constants.correctHdate_int = correction;
                                        // Uses the calendar and the D2, M, Y fields from the last
                                        // aamalDates run, so the dialog shifts the same day that
                                        // is on screen.
                                        // The correction moves the whole date, so the month
                                        // and year roll over with the day.
                                        Calendar moon = (Calendar) cal.clone();
                                        moon.add(Calendar.DATE, Constants.correctHdate_int);
                                        D1 = String.valueOf(moon.get(Calendar.DATE));
                                        D1 = D1.replaceAll("1", "١").replaceAll("2", "٢")
                                                .replaceAll("3", "٣").replaceAll("4", "٤")
                                                .replaceAll("5", "٥").replaceAll("6", "٦")
                                                .replaceAll("7", "٧").replaceAll("8", "٨")
                                                .replaceAll("9", "٩").replaceAll("0", "٠");
                                        String tdate = "التاريخ حسب الهلال: " + D2 + " " + D1 + " " + moon.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("ar"))
                                                + "، " + convert_to_arabic(String.valueOf(moon.get(Calendar.YEAR))) + "هـ";
                                        todaydate_moon.setText(tdate);
                                        // The raw typed text is stored in the row whose id belongs
                                        // to correctHdate. The next aamalDates run parses it back
                                        // into Constants.correctHdate_int.
                                        Constants.variable1 = getVarId("correctHdate");
                                        MVTA.updateRow(Constants.variable1, String.valueOf(input.getEditableText()));
                                    } else {
                                        Toast.makeText(getActivity(), "الرقم المدخل خارج النطاق", Toast.LENGTH_LONG).show();
                                        dialog.cancel();
                                    }
                                }
                            }
                        })
                        .setNegativeButton("الغـــاء",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.cancel();
                                    }
                                });
                alertDialogBuilder.show();
            }
        });

        aamalDay();
        // The day list shows the title2 and seq columns. The adapter re-queries when the cursor's
        // content changes.
        cursorAdapter_amalDay = new SimpleCursorAdapter(context, R.layout.mufadhalah_list_adapter,
                cursorAmalDay, new String[]{"title2", "seq"},
                new int[]{R.id.mufadhalah_item1, R.id.mufadhalah_item2},
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                item1TV = row.findViewById(R.id.mufadhalah_item1);
                item2TV = row.findViewById(R.id.mufadhalah_item2);
                // Only the shown text gets Arabic-Indic digits. The cursor keeps ASCII digits, so
                // the click handlers can still parse seq.
                item2TV.setText(convert_to_arabic(String.valueOf(item2TV.getText())));
                String variable = "";
                // The mode and colour are read again on every row bind. A settings change
                // therefore shows up as soon as rows are redrawn, without recreating the fragment.
                Cursor varCursor = MVTA.getRow("day_night");
                varCursor.moveToFirst();
                variable = varCursor.getString(varCursor.getColumnIndex("value"));
                varCursor.close();
                if (variable.equals("d")) {
                    varCursor = MVTA.getRow("day_txt_color");
                    varCursor.moveToFirst();
                    textColor = varCursor.getString(varCursor.getColumnIndex("value"));
                    varCursor.close();
                } else {
                    varCursor = MVTA.getRow("night_txt_color");
                    varCursor.moveToFirst();
                    textColor = varCursor.getString(varCursor.getColumnIndex("value"));
                    textColor = varCursor.getString(varCursor.getColumnIndex("value"));
                    varCursor.close();
                }
                // The stored colour must be a decimal colour int. For example, "-16777216" parses
                // to 0xFF000000, which is opaque black.
                item1TV.setTextColor(Integer.parseInt(textColor));
                item2TV.setTextColor(Integer.parseInt(textColor));
                // The three date lines are recoloured on each bind, so they follow the same
                // setting as the list text.
                todaydate_moon.setTextColor(Integer.parseInt(textColor));
                todaydate_umq.setTextColor(Integer.parseInt(textColor));
                todaydate_miladi.setTextColor(Integer.parseInt(textColor));
                return (row);
            }
        };
        aamalDayLV.setAdapter(cursorAdapter_amalDay);

        aamalMonth();
        // The month list works the same way as the day list, over the cursor that aamalMonth
        // chose.
        cursorAdapter_amalMonth = new SimpleCursorAdapter(context, R.layout.mufadhalah_list_adapter,
                cursorAmalMonth, new String[]{"title2", "seq"},
                new int[]{R.id.mufadhalah_item1, R.id.mufadhalah_item2},
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                item3TV = row.findViewById(R.id.mufadhalah_item1);
                item4TV = row.findViewById(R.id.mufadhalah_item2);
                // The display text is converted as in the day list, so the cursor's seq value
                // still parses when a row is tapped.
                item4TV.setText(convert_to_arabic(String.valueOf(item4TV.getText())));
                String variable = "";
                Cursor varCursor = MVTA.getRow("day_night");
                varCursor.moveToFirst();
                variable = varCursor.getString(varCursor.getColumnIndex("value"));
                varCursor.close();
                if (variable.equals("d")) {
                    varCursor = MVTA.getRow("day_txt_color");
                    varCursor.moveToFirst();
                    textColor = varCursor.getString(varCursor.getColumnIndex("value"));
                    varCursor.close();
                } else {
                    varCursor = MVTA.getRow("night_txt_color");
                    varCursor.moveToFirst();
                    textColor = varCursor.getString(varCursor.getColumnIndex("value"));
                    textColor = varCursor.getString(varCursor.getColumnIndex("value"));
                    varCursor.close();
                }
                item3TV.setTextColor(Integer.parseInt(textColor));
                item4TV.setTextColor(Integer.parseInt(textColor));
                todaydate_moon.setTextColor(Integer.parseInt(textColor));
                todaydate_umq.setTextColor(Integer.parseInt(textColor));
                todaydate_miladi.setTextColor(Integer.parseInt(textColor));
                return (row);
            }
        };
        aamalMonthLV.setAdapter(cursorAdapter_amalMonth);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The listeners are attached here, after onCreateView has set up both ListViews and their
        // adapters.
        aamalDayLV.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter returns its cursor moved to the tapped position, so the next line
                // reads that row's values.
                Cursor c = (Cursor) parent.getAdapter().getItem(position);
                // seq comes from the cursor, not from the row view, so it is still in ASCII digits
                // and parseInt accepts it.
                int seqNo = Integer.parseInt(c.getString(c.getColumnIndex("seq")));
                Intent aamalDay_intent = new Intent().setClass(context, ViewPagerMjinan.class);
                aamalDay_intent.putExtra("seqno", seqNo);
                // Starting an activity from a Context that is not an Activity requires this flag.
                aamalDay_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(aamalDay_intent);
            }
        });

        aamalMonthLV.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The month list handles taps the same way and sends the same seqno extra.
                Cursor c = (Cursor) parent.getAdapter().getItem(position);
                int seqNo = Integer.parseInt(c.getString(c.getColumnIndex("seq")));
                Intent aamalMonth_intent = new Intent().setClass(context, ViewPagerMjinan.class);
                aamalMonth_intent.putExtra("seqno", seqNo);
                aamalMonth_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(aamalMonth_intent);
            }
        });
    }

    /**
     * Sets the text colour of the date lines and loads the stored Hijri correction. It then writes
     * the Gregorian, Umm al-Qura and corrected lines, and sets cal, Y, M and D2 for later steps.
     */
    private void aamalDates() {
        if (getVarValue("day_night").equals("d")) {
            textColor = getVarValue("day_txt_color");
        } else {
            textColor = getVarValue("night_txt_color");
        }
        todaydate_moon.setTextColor(Integer.parseInt(textColor));
        todaydate_umq.setTextColor(Integer.parseInt(textColor));
        todaydate_miladi.setTextColor(Integer.parseInt(textColor));

        // The correction is stored as text, so it must parse as an int. The dialog only stores
        // values from -2 to 2.
        Constants.correctHdate_int = Integer.parseInt(getVarValue("correctHdate"));

        Locale locale = new Locale("ar");
        // This is the long Gregorian date in the Arabic locale with a suffix added. Its ASCII
        // digits are then mapped one by one to Arabic-Indic digits; for example, "2024" becomes
        // "٢٠٢٤".
        DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, locale);
        String todayDate = df.format(new Date()) + " مـ";
        todayDate = todayDate.replaceAll("1", "١").replaceAll("2", "٢")
                .replaceAll("3", "٣").replaceAll("4", "٤")
                .replaceAll("5", "٥").replaceAll("6", "٦")
                .replaceAll("7", "٧").replaceAll("8", "٨")
                .replaceAll("9", "٩").replaceAll("0", "٠");

        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();

        cal = new UmmalquraCalendar();
        cal.getDisplayNames(Calendar.MONTH, Calendar.LONG, locale);

        // Y and M come from the uncorrected Umm al-Qura date. The corrected line computes its own
        // month and year below.
        Y = String.valueOf(cal.get(Calendar.YEAR));
        Y = Y.replaceAll("1", "١").replaceAll("2", "٢")
                .replaceAll("3", "٣").replaceAll("4", "٤")
                .replaceAll("5", "٥").replaceAll("6", "٦")
                .replaceAll("7", "٧").replaceAll("8", "٨")
                .replaceAll("9", "٩").replaceAll("0", "٠");
        M = String.valueOf(cal.getDisplayName(Calendar.MONTH, Calendar.LONG, locale));

        // On the first run the current month is recorded. If a later run sees a different month,
        // day_correction is reset to 0 and the sentinel is restored, so the run after that records
        // the new month. For example, with رجب recorded and M now شعبان, the reset happens.
        if (current_month.equals(" ")) current_month = M;
        if (!current_month.equals(M)) {
            MyGlobalVariables.day_correction = 0;
            current_month = " ";
        }
        // D2 is taken from the uncorrected date, so both Hijri lines show today's weekday.
        D2 = String.valueOf(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale));
        String umqDay = String.valueOf(cal.get(Calendar.DATE));
        umqDay = umqDay.replaceAll("1", "١").replaceAll("2", "٢")
                .replaceAll("3", "٣").replaceAll("4", "٤")
                .replaceAll("5", "٥").replaceAll("6", "٦")
                .replaceAll("7", "٧").replaceAll("8", "٨")
                .replaceAll("9", "٩").replaceAll("0", "٠");
        String umdate = "حسب ام القرى: " + D2 + " " + umqDay + " " + M + "، " + Y + "هـ";

        // The stored correction, from -2 to 2, moves the whole date, so the month and year roll
        // over with the day; the weekday is today's. For example, Umm al-Qura day 29 of a
        // 29-day month with correction 1 shows the first of the next month.
        Calendar moon = (Calendar) cal.clone();
        moon.add(Calendar.DATE, Constants.correctHdate_int);
        String moonDay = String.valueOf(moon.get(Calendar.DATE));
        moonDay = moonDay.replaceAll("1", "١").replaceAll("2", "٢")
                .replaceAll("3", "٣").replaceAll("4", "٤")
                .replaceAll("5", "٥").replaceAll("6", "٦")
                .replaceAll("7", "٧").replaceAll("8", "٨")
                .replaceAll("9", "٩").replaceAll("0", "٠");
        String moonMY = " " + moon.getDisplayName(Calendar.MONTH, Calendar.LONG, locale) + "، " + convert_to_arabic(String.valueOf(moon.get(Calendar.YEAR))) + "هـ";
        String tdate = "حسب الهلال: " + D2 + " " + moonDay + moonMY;
        String miladidate = "الميلادي: " + todayDate;

        // The corrected Hijri text and the Gregorian text are copied to static fields for use
        // outside this fragment.
        MyGlobalVariables.today_date_moon = D2 + " " + moonDay + moonMY;
        MyGlobalVariables.today_date_miladi = todayDate;
        todaydate_moon.setText(tdate);
        todaydate_umq.setText(umdate);
        todaydate_miladi.setText(miladidate);
    }

    private void aamalDay() {
        // D2 must be at least two characters long. The Arabic definite-article prefix is added
        // when it is missing, so the name matches the case labels below.
        if (!D2.substring(0, 2).equals("ال")) D2 = "ال" + D2;
        weekday.setText("أعمــال يــــوم   " + D2);

        // The shared list is cleared each time the day entries are reloaded.
        MyGlobalVariables.Aamal.clear();
        // Each Arabic weekday name maps to a three-letter key for MMTA.getAmaal. A name that
        // matches no case leaves cursorAmalDay unchanged, and that value is null before the first
        // match.
        switch (D2) {
            case "الجمعة":
                cursorAmalDay = MMTA.getAmaal("fri", "1");
                break;
            case "الخميس":
                cursorAmalDay = MMTA.getAmaal("thu", "1");
                break;
            case "الأحد":
                cursorAmalDay = MMTA.getAmaal("sun", "1");
                break;
            case "السبت":
                cursorAmalDay = MMTA.getAmaal("sat", "1");
                break;
            case "الأربعاء":
                cursorAmalDay = MMTA.getAmaal("wed", "1");
                break;
            // Wednesday and Monday each appear in two spellings, with and without hamza, and both
            // spellings map to the same key.
            case "الاربعاء":
                cursorAmalDay = MMTA.getAmaal("wed", "1");
                break;
            case "الثلاثاء":
                cursorAmalDay = MMTA.getAmaal("tue", "1");
                break;
            case "الإثنين":
                cursorAmalDay = MMTA.getAmaal("mon", "1");
                break;
            case "الاثنين":
                cursorAmalDay = MMTA.getAmaal("mon", "1");
                break;
        }
    }

    private void aamalMonth() {
        // The shared month list is cleared before the month entries are reloaded.
        MyGlobalVariables.AamalShahr.clear();
        // These two month names are rewritten to the spelling that the title and the case labels
        // below use.
        if (M.equals("ذو القعدة")) M = "ذي القعدة";
        if (M.equals("ذو الحجة")) M = "ذي الحجة";
        month.setText("اعمــال شهــــر   " + M);
        // Each Hijri month name maps to a three-letter key. As with the weekday switch, a name
        // with no match leaves cursorAmalMonth as it was.
        switch (M) {
            case "محرم":
                cursorAmalMonth = MMTA.getAmaal("muh", "1");
                break;
            case "صفر":
                cursorAmalMonth = MMTA.getAmaal("saf", "1");
                break;
            case "ربيع الأول":
                cursorAmalMonth = MMTA.getAmaal("rb1", "1");
                break;
            case "ربيع الثاني":
                cursorAmalMonth = MMTA.getAmaal("rb2", "1");
                break;
            case "جمادى الأولى":
                cursorAmalMonth = MMTA.getAmaal("jm1", "1");
                break;
            case "جمادى الآخرة":
                cursorAmalMonth = MMTA.getAmaal("jm2", "1");
                break;
            case "رجب":
                cursorAmalMonth = MMTA.getAmaal("raj", "1");
                break;
            case "شعبان":
                cursorAmalMonth = MMTA.getAmaal("sha", "1");
                break;
            case "رمضان":
                cursorAmalMonth = MMTA.getAmaal("ram", "1");
                break;
            case "شوال":
                cursorAmalMonth = MMTA.getAmaal("shw", "1");
                break;
            case "ذي القعدة":
                cursorAmalMonth = MMTA.getAmaal("qea", "1");
                break;
            case "ذي الحجة":
                cursorAmalMonth = MMTA.getAmaal("hej", "1");
                break;
        }
    }

    /**
     * Registers a receiver on the fragment's Context. The receiver keeps working until
     * onDestroyView removes it.
     */
    private void registerReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh.aamal.fragment");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("refresh.aamal.fragment".equals(intent.getAction())) {
                    Bundle data = intent.getExtras();
                    if (data != null) {
                        // getInt returns 0 when the extra is missing. Only tab position 2 shows
                        // the toast with the weekday and month.
                        int selectedTabId = data.getInt("tab_position");
                        if (selectedTabId == 2)
                            Toast.makeText(context, D2 + " / " + M, Toast.LENGTH_LONG).show();
                    }
                    // The order matters: aamalDates sets D2 and M, and only then can aamalDay and
                    // aamalMonth choose new cursors.
                    aamalDates();
                    aamalDay();
                    // changeCursor closes the cursor the adapter held before, so each refresh does
                    // not leave the old query open.
                    cursorAdapter_amalDay.changeCursor(cursorAmalDay);
                    aamalMonth();
                    cursorAdapter_amalMonth.changeCursor(cursorAmalMonth);
                }
            }
        };
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    /** Undoes what onCreateView set up: the receiver, and the cursors the adapters hold. */
    @Override
    public void onDestroyView() {
        // The receiver is removed before the cursors are cleared. Otherwise a late broadcast could
        // attach new cursors to adapters that are being torn down.
        context.unregisterReceiver(broadcastReceiver);
        cursorAdapter_amalDay.changeCursor(null);
        cursorAdapter_amalMonth.changeCursor(null);
        super.onDestroyView();
    }

    /**
     * Looks up a value in the variables table by key. Each key passed in must have a row, because
     * the value is read straight from the first row.
     */
    private String getVarValue(String condition) {
        String variable = "";
        mCursor = MVTA.getRow(condition);
        // A new cursor starts before its first row, so moving by 1 lands on the first row.
        mCursor.move(1);
        variable = mCursor.getString(mCursor.getColumnIndex("value"));
        mCursor.close();
        return variable;
    }

    /**
     * Works like getVarValue but returns the row's _id column. updateRow needs that id to address
     * the row.
     */
    private String getVarId(String condition) {
        String id_col = "";
        mCursor = MVTA.getRow(condition);
        mCursor.move(1);
        id_col = mCursor.getString(mCursor.getColumnIndex("_id"));
        mCursor.close();
        return id_col;
    }

    /**
     * Maps ASCII digits to Arabic-Indic digits and replaces the "am" and "pm" markers with single
     * Arabic letters. For example, "10 am" becomes "١٠ ص". Other text passes through unchanged.
     */
    public String convert_to_arabic(String s) {
        s = s.replaceAll("1", "١").replaceAll("2", "٢")
                .replaceAll("3", "٣").replaceAll("4", "٤")
                .replaceAll("5", "٥").replaceAll("6", "٦")
                .replaceAll("7", "٧").replaceAll("8", "٨")
                .replaceAll("9", "٩").replaceAll("0", "٠")
                .replaceAll("am", "ص").replaceAll("pm", "م");
        return s;
    }
}
