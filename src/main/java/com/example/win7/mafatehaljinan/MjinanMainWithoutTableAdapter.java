/*
 * Inserts into and reads the three-column mjinanwithout table (seq, title2, dua) through a
 * writable database taken in the constructor from MjinanDBHelper.getInstance. getAllRows also
 * returns _id, and the caller must close the cursor it gets.
 */
package com.example.win7.mafatehaljinan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class MjinanMainWithoutTableAdapter extends MjinanDBHelper
{
    private static final String DATABASE_TABLE = "mjinanwithout";

    //Table Columns names
    private static final String ROWID = "_id";
    private static final String SEQ = "seq";
    private static final String TITLE2 = "title2";
    private static final String DUA = "dua";


    private MjinanDBHelper dbHelper;
    private SQLiteDatabase db;

    MjinanMainWithoutTableAdapter(Context ctx)
    {
        super(ctx);
        dbHelper = MjinanDBHelper.getInstance(context1);
        db = dbHelper.getWritableDatabase();

    }

    //insert row
    void createRow(String seq,String title2, String dua)
    {


        ContentValues initialValues = new ContentValues();
        initialValues.put(SEQ, seq);
        initialValues.put(TITLE2, title2);
        initialValues.put(DUA, dua);

        db.insert(DATABASE_TABLE, null, initialValues);
    }

    //retrieves all the rows
    Cursor getAllRows()
    {

        // Every row comes back unfiltered and unordered, with _id first so that the cursor can
        // feed a CursorAdapter.
        return db.query(DATABASE_TABLE, new String[]{ROWID, SEQ, TITLE2, DUA}, null, null, null, null, null);

    }

}
