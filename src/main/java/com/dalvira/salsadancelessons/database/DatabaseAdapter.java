/*
 * Wraps the app database for its callers. open() builds the helper and a writable connection that
 * every later call uses, and close() releases it, so the other calls belong between the two.
 * Inserts are built as ContentValues keyed by AppDatabase's column constants. Reads return either
 * a list of menu items or a live Cursor over one playlist's videos, which the caller must close.
 */
package com.dalvira.salsadancelessons.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalvira.salsadancelessons.utils.MenuItem;

import java.util.ArrayList;

public class DatabaseAdapter {

    private Context context;
    private SQLiteDatabase database;
    private AppDatabase appDatabase;

    public DatabaseAdapter(Context context){
        this.context = context;
    }

    /**
     * Returns this so a caller can chain, as in new DatabaseAdapter(ctx).open(); each call makes a
     * new helper and connection.
     */
    public DatabaseAdapter open() {
        appDatabase = new AppDatabase(context);
        database = appDatabase.getWritableDatabase();
        return this;
    }

    /**
     * Must follow open(), since database is null until then.
     */
    public void close() {
        if (database.isOpen())
            database.close();
    }

    //MENU ITEM CREATE
    public void createMenuRecord(String title, String icon){
        ContentValues menuValues = new ContentValues();
        menuValues.put(AppDatabase.KEY_TITLE, title);
        menuValues.put(AppDatabase.KEY_ICON, icon);
        if (database != null) {
            Log.d("ATATA", "Record create " + menuValues.getAsString(AppDatabase.KEY_TITLE));
            database.insert(AppDatabase.TABLE_NAME_MENU, null, menuValues);
        }
    }

    //VIDEO ITEM CREATE
    public long createCourcesRecord(String playlist, String duration, int lock,
                                      String thumbImg, String videoID, String videoName){
        ContentValues courseValues = new ContentValues();
        courseValues.put(AppDatabase.KEY_PLAYLIST, playlist);
        courseValues.put(AppDatabase.KEY_DURATION, duration);
        courseValues.put(AppDatabase.KEY_LOCK, lock);
        courseValues.put(AppDatabase.KEY_IMG, thumbImg);
        courseValues.put(AppDatabase.KEY_VIDEO_ID, videoID);
        courseValues.put(AppDatabase.KEY_VIDEO_NAME, videoName);

        // SQLiteDatabase.insert gives the new row id, or -1 when the insert fails; 0 comes back
        // only when open() was never called.
        return database != null ? database.insert(AppDatabase.TABLE_NAME_COURSES, null, courseValues) : 0;
    }

    //RETURN ALL MENU ITEMS
    public ArrayList<MenuItem> getMenuItems() {
        // Stays null when open() was not called. An empty table instead gives an empty list,
        // because getCount is 0 and the loop never runs.
        ArrayList<MenuItem> list = null;
        if (database != null){
            Cursor cursor = database.rawQuery("SELECT * FROM " + AppDatabase.TABLE_NAME_MENU, null);
            list = new ArrayList<>();
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++){
                MenuItem item = new MenuItem(cursor.getString(cursor.getColumnIndex(AppDatabase.KEY_TITLE)),
                        cursor.getString(cursor.getColumnIndex(AppDatabase.KEY_ICON)));
                list.add(i, item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    //RETURN VIDEOS
    public Cursor getPlaylistVideo(String playlist) {
        // The playlist is bound through ? rather than pasted into the SQL, so a name with quotes
        // matches as written. The open Cursor goes to the caller, who must close it.
        return  database.rawQuery("SELECT * FROM " + AppDatabase.TABLE_NAME_COURSES +
                " WHERE " + AppDatabase.KEY_PLAYLIST + " = ?", new String[]{String.valueOf(playlist)});
    }

    //UNLOCK ALL VISEOS
    public void unlockVideos() {
        // Only rows with lock 1 change; any other nonzero lock value stays as it is.
        database.execSQL("UPDATE " + AppDatabase.TABLE_NAME_COURSES + " SET " + AppDatabase.KEY_LOCK +
        " = 0 WHERE " + AppDatabase.KEY_LOCK + " = 1");
    }

    // Deleting tables
    public void deleteTables() {
        // Removes every row but keeps both tables, so new inserts need no table recreation first.
        database.delete(AppDatabase.TABLE_NAME_COURSES, null, null);
        database.delete(AppDatabase.TABLE_NAME_MENU, null, null);
    }
}
