/*
 * Stores settings as name/value text pairs in the variables table. Rows are read by name through
 * getRow and changed by _id through updateRow. The writable database is opened once in the
 * constructor and shared by every method.
 */
package com.example.win7.mafatehaljinan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

//Adapter for variables table

public class MjinanVariablesTableAdapter extends MjinanDBHelper
{

    private static final String DATABASE_TABLE = "variables";

    //Table Columns names
    private static final String ROW_ID = "_id";
    static final String VAR_NAME = ("variable");
    static final String VAR_VALUE = ("value");


    private final MjinanDBHelper dbHelper;
    SQLiteDatabase db;

    MjinanVariablesTableAdapter(Context ctx)
    {
        super(ctx);
        dbHelper = MjinanDBHelper.getInstance(context1);
        db = MjinanDBHelper.getInstance(ctx).getWritableDatabase();

    }

    //insert row
    void createRow(String var_name, String var_value)
    {

        ContentValues initialValues = new ContentValues();
        initialValues.put(VAR_NAME, var_name);
        initialValues.put(VAR_VALUE, var_value);

        db.insert(DATABASE_TABLE, null, initialValues);

    }

    //retrieves all the rows
    Cursor getAllRows()
    {

        return db.query(DATABASE_TABLE, new String[]{ROW_ID, VAR_NAME, VAR_VALUE}, null, null, null, null, null);

    }

    void deleteAllRows()
    {
        // A null where clause deletes every row of the table.
        db.delete(DATABASE_TABLE, null, null);
    }

    //retrieve row
    Cursor getRow(String variable ) throws SQLException
    {

        // The readers in the shown code move to the first row and read value, so the named row
        // must exist; an empty cursor means the name is unknown.
        return db.query(true, DATABASE_TABLE, new String[]{ROW_ID,
                VAR_NAME,VAR_VALUE}, VAR_NAME + "=?", new String[]{String.valueOf(variable)},
                null, null, null, null);

    }

    //update row
    void updateRow(String rowId,String value)
    {
        ContentValues cvUpdate = new ContentValues();
        cvUpdate.put(VAR_VALUE, value);
        // rowId is the _id as text. The count of changed rows is not returned, so an unknown id
        // has no effect the caller can see.
        db.update(DATABASE_TABLE, cvUpdate, ROW_ID + "= ?", new String[]{rowId});
    }





}
