/*
 * Reads and writes rows of the mjinanwith SQLite table through a writable database taken in the
 * constructor from MjinanDBHelper.getInstance. createRow inserts one row holding all twenty-five
 * text columns. The get methods return cursors over every column, filtered by one column's value,
 * and updateFav rewrites the fav column of a single row chosen by _id. Each returned cursor
 * belongs to the caller, who must close it or hand it to an adapter that closes it.
 */
package com.example.win7.mafatehaljinan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class MjinanMainWithTableAdapter extends MjinanDBHelper{

    private static final String DATABASE_TABLE = "mjinanwith";

    //Table Columns names
    private static final String ROWID = "_id";
    /**
     * The column names are package-visible so that callers can name a column, for example as the
     * first argument of getAmaal; _id stays private but is returned by every query.
     */
    static final String SEQ = "seq";
    static final String SAT = "sat";
    static final String SUN = "sun";
    static final String MON = "mon";
    static final String TUE = "tue";
    static final String WED = "wed";
    static final String THU = "thu";
    static final String FRI = "fri";
    static final String MUH = "muh";
    static final String SAF = "saf";
    static final String RB1 = "rb1";
    static final String RB2 = "rb2";
    static final String JM1 = "jm1";
    static final String JM2 = "jm2";
    static final String RAJ = "raj";
    static final String SHA = "sha";
    static final String RAM = "ram";
    static final String SHW = "shw";
    static final String QEA = "qea";
    static final String HEJ = "hej";
    static final String FAV = "fav";
    static final String FAHITM = "fahitm";
    static final String TITLE1 = "title1";
    static final String TITLE2 = "title2";
    static final String DUA = "dua";


    private MjinanDBHelper dbHelper;
    private SQLiteDatabase db;

    MjinanMainWithTableAdapter(Context ctx) {
        super(ctx);
        dbHelper = MjinanDBHelper.getInstance(context1);
        // The database is opened once here and kept in db, and every method below uses it, so the
        // adapter must be constructed before any call.
        db = dbHelper.getWritableDatabase();

    }

    //insert row
    void createRow(String seq, String sat, String sun, String mon, String tue, String wed, String thu, String fri, String muh,
                   String saf, String rb1, String rb2, String jm1, String jm2, String raj, String sha, String ram,
                   String shw, String qea, String hej, String fav, String fahitm, String title1, String title2, String dua) {


        // Each argument goes to the column of the same name, and the new row id that insert
        // returns is not passed back to the caller.
        ContentValues initialValues = new ContentValues();
        initialValues.put(SEQ, seq);
        initialValues.put(SAT, sat);
        initialValues.put(SUN, sun);
        initialValues.put(MON, mon);
        initialValues.put(TUE, tue);
        initialValues.put(WED, wed);
        initialValues.put(THU, thu);
        initialValues.put(FRI, fri);
        initialValues.put(MUH, muh);
        initialValues.put(SAF, saf);
        initialValues.put(RB1, rb1);
        initialValues.put(RB2, rb2);
        initialValues.put(JM1, jm1);
        initialValues.put(JM2, jm2);
        initialValues.put(RAJ, raj);
        initialValues.put(SHA, sha);
        initialValues.put(RAM, ram);
        initialValues.put(SHW, shw);
        initialValues.put(QEA, qea);
        initialValues.put(HEJ, hej);
        initialValues.put(FAV, fav);
        initialValues.put(FAHITM, fahitm);
        initialValues.put(TITLE1, title1);
        initialValues.put(TITLE2, title2);
        initialValues.put(DUA, dua);


        db.insert(DATABASE_TABLE, null, initialValues);
    }

    //retrieves all the rows
    Cursor getAllRows() {

        // No selection, grouping or order is given, so every row comes back in whatever order
        // SQLite returns them.
        return db.query(DATABASE_TABLE, new String[]{ROWID, SEQ, SAT, SUN, MON, TUE, WED, THU, FRI, MUH, SAF,
                RB1, RB2, JM1, JM2, RAJ, SHA, RAM, SHW, QEA, HEJ, FAV, FAHITM, TITLE1, TITLE2, DUA}, null, null,
                null, null, null);

    }

    //retrieve rows with the given fav value
    Cursor getFavRows(String fav) throws SQLException {

        // The distinct flag drops rows that are identical in every selected column, and _id is
        // among them. The value is bound as a ? argument, and String.valueOf turns a null fav into
        // the text "null", which does not match SQL NULL. The favourites list calls this with "1".
        Cursor mCursor =

                db.query(true, DATABASE_TABLE, new String[]{ROWID,
                                SEQ, SAT, SUN, MON, TUE, WED, THU, FRI, MUH, SAF, RB1, RB2, JM1, JM2, RAJ, SHA,
                                RAM, SHW, QEA, HEJ, FAV, FAHITM, TITLE1, TITLE2, DUA}, FAV + "=?", new String[]{String.valueOf(fav)},
                        null, null, null, null);
        return mCursor;

    }

    //retrieve rows with the given fahitm value
    Cursor getFahItemRows(String fahitm) throws SQLException {

        Cursor mCursor =

                db.query(true, DATABASE_TABLE, new String[]{ROWID,
                                SEQ, SAT, SUN, MON, TUE, WED, THU, FRI, MUH, SAF, RB1, RB2, JM1, JM2, RAJ, SHA,
                                RAM, SHW, QEA, HEJ, FAV, FAHITM, TITLE1, TITLE2, DUA}, FAHITM + "=?", new String[]{String.valueOf(fahitm)},
                        null, null, null, null);
        return mCursor;

    }

    //retrieve title1 rows
    Cursor getTitle1Rows(String title1) throws SQLException {

        Cursor mCursor =

                db.query(true, DATABASE_TABLE, new String[]{ROWID,
                                SEQ, SAT, SUN, MON, TUE, WED, THU, FRI, MUH, SAF, RB1, RB2, JM1, JM2, RAJ, SHA,
                                RAM, SHW, QEA, HEJ, FAV, FAHITM, TITLE1, TITLE2, DUA}, TITLE1 + "=?", new String[]{String.valueOf(title1)},
                        null, null, null, null);
        return mCursor;

    }

    //retrieve rows where the given column has the given value
    Cursor getAmaal(String query, String amaal) throws SQLException {

        // query must be a column name such as SAT or RAM, because it is pasted into the selection
        // text and only amaal is bound. For example, getAmaal("fri", "1") selects the rows where
        // fri = '1'.
        Cursor mCursor =

                db.query(true, DATABASE_TABLE, new String[]{ROWID,
                                SEQ, SAT, SUN, MON, TUE, WED, THU, FRI, MUH, SAF, RB1, RB2, JM1, JM2, RAJ, SHA,
                                RAM, SHW, QEA, HEJ, FAV, FAHITM, TITLE1, TITLE2, DUA},query + "=?", new String[]{String.valueOf(amaal)},
                        null, null, null, null);
        return mCursor;

    }

    //update fav row
    boolean updateFav(String rowId, String fav) {

        ContentValues cvUpdate = new ContentValues();

        cvUpdate.put(FAV, fav);


        // Returns true when at least one row had that _id and false when none did, so an unknown
        // rowId gives false.
        return db.update(DATABASE_TABLE, cvUpdate, ROWID + "= ?", new String[]{rowId}) > 0;

    }

}
