/*
 * Keeps the chosen package names in one SQLite table, each row numbered by an AUTOINCREMENT
 * user_id. Every read and write goes through the db field, and only add_new() sets it, so
 * add_new() must run first or the other calls dereference null. Nothing checks for duplicates, so
 * inserting a package twice adds a second row with its own id.
 */
package com.elrinix.speakingnotification.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The packages whose notifications are read aloud, one row each. add_new() opens the database for
 * the calls that follow.
 */
public class SqliteDatabase extends SQLiteOpenHelper {
    private static final String TABLE_APPS = "apps";
    private SQLiteDatabase db;

    public SqliteDatabase(Context context) {
        super(context, "speaking_notification.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row, so an id passed to
        // Delete_tag can never name a later row.
        db.execSQL("CREATE TABLE " + TABLE_APPS + " (user_id INTEGER PRIMARY KEY AUTOINCREMENT, app TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void add_new() {
        db = getWritableDatabase();
    }

    public int Insert(String app) {
        ContentValues values = new ContentValues();
        values.put("app", app);
        // insert returns the new row id as a long, or -1 when the insert fails; the cast narrows
        // it to int.
        return (int) db.insert(TABLE_APPS, null, values);
    }

    public ArrayList<AppData> getAllTagList() {
        ArrayList<AppData> list = new ArrayList<AppData>();
        Cursor cursor = db.query(TABLE_APPS, new String[]{"user_id", "app"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // The indexes follow the projection above: 0 is user_id and 1 is app.
            AppData data = new AppData(cursor.getString(1));
            data.user_id = cursor.getInt(0);
            list.add(data);
        }
        cursor.close();
        return list;
    }

    public void Delete_tag(int user_id) {
        db.delete(TABLE_APPS, "user_id = ?", new String[]{String.valueOf(user_id)});
    }

    public void deleteAll() {
        // A null where clause removes every row. The AUTOINCREMENT counter is not reset, so later
        // ids continue past the old ones.
        db.delete(TABLE_APPS, null, null);
    }
}
