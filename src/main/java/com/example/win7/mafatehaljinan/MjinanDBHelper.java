package com.example.win7.mafatehaljinan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database, which holds the book twice (mjinanwith with its flags and marks,
 * mjinanwithout with the marks removed) and the settings table variables. The table adapters
 * extend this class and share the one instance that getInstance hands out.
 */
public class MjinanDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mjinan.db";
    private static final int DATABASE_VERSION = 1;

    private static MjinanDBHelper instance;

    Context context1;

    MjinanDBHelper(Context ctx) {
        super(ctx.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
        context1 = ctx.getApplicationContext();
    }

    public static synchronized MjinanDBHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new MjinanDBHelper(ctx);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE mjinanwith (_id INTEGER PRIMARY KEY AUTOINCREMENT, seq TEXT, sat TEXT, sun TEXT,"
                + " mon TEXT, tue TEXT, wed TEXT, thu TEXT, fri TEXT, muh TEXT, saf TEXT, rb1 TEXT, rb2 TEXT,"
                + " jm1 TEXT, jm2 TEXT, raj TEXT, sha TEXT, ram TEXT, shw TEXT, qea TEXT, hej TEXT, fav TEXT,"
                + " fahitm TEXT, title1 TEXT, title2 TEXT, dua TEXT)");
        db.execSQL("CREATE TABLE mjinanwithout (_id INTEGER PRIMARY KEY AUTOINCREMENT, seq TEXT, title2 TEXT, dua TEXT)");
        db.execSQL("CREATE TABLE variables (_id INTEGER PRIMARY KEY AUTOINCREMENT, variable TEXT, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
