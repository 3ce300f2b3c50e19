/*
 * Defines the SQLite schema for two tables and builds them through SQLiteOpenHelper: a menu table
 * of title and icon text, and a courses table with one row per video. DatabaseAdapter and the
 * fragments share the column-name constants and read columns by these names, so renaming one here
 * changes every query that uses it.
 */
package com.dalvira.salsadancelessons.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AppDatabase extends SQLiteOpenHelper {
    //VARIABLES
    public static final String KEY_UID = "_id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_ICON = "icon";
    public static final String KEY_PLAYLIST = "playlist";
    public static final String KEY_DURATION = "duration";
    /**
     * Stored as INTEGER; FragmentVideoList plays a row only when this is 0, and unlockVideos turns
     * 1 into 0.
     */
    public static final String KEY_LOCK = "lock";
    public static final String KEY_IMG = "thumbImg";
    public static final String KEY_VIDEO_ID = "videoID";
    public static final String KEY_VIDEO_NAME = "videoName";
    public static final String TABLE_NAME_MENU = "tbl_menu";
    public static final String TABLE_NAME_COURSES = "tbl_courses";
    public static final String DB_NAME = "AppDatabase";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
     * both tables with all their rows.
     */
    public static final int DB_VER = 1;


    //TABLE CREATION SCRIPTS
    public static final String CREATION_SCRIPT_TABLE_MENU =
            "CREATE TABLE '" + TABLE_NAME_MENU + "' (" + KEY_UID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    KEY_TITLE + " TEXT, " +
                    KEY_ICON + " TEXT " + ")";

    public static final String CREATION_SCRIPT_TABLE_CORSES =
            "CREATE TABLE '" + TABLE_NAME_COURSES + "' (" + KEY_UID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    KEY_PLAYLIST + " TEXT, " +
                    KEY_DURATION + " TEXT, " +
                    KEY_LOCK + " INTEGER, " +
                    KEY_IMG + " TEXT, "+
                    KEY_VIDEO_ID + " TEXT, " +
                    KEY_VIDEO_NAME + " TEXT)";

    /**
     * SQLiteOpenHelper opens or creates the database file lazily, on the first getWritableDatabase
     * call, not in this constructor.
     */
    public AppDatabase(Context context){
        super(context, DB_NAME, null, DB_VER);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the database file doesn't exist yet, so both tables start empty.
        sqLiteDatabase.execSQL(CREATION_SCRIPT_TABLE_MENU);
        sqLiteDatabase.execSQL(CREATION_SCRIPT_TABLE_CORSES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.w(AppDatabase.class.getName(), "Updating database from version " + oldVersion + " to " + newVersion + "which will destroy all data!");
        sqLiteDatabase.execSQL("DROP TABLE IF EXIST " + TABLE_NAME_MENU);
        sqLiteDatabase.execSQL("DROP TABLE IF EXIST " + TABLE_NAME_COURSES);
        // Rebuilds both tables after the drops, so the schema matches the current creation
        // scripts.
        onCreate(sqLiteDatabase);
    }
}
