/*
 * Stores video projects in one SQLite table, project, keyed by id, with a text body, a state code
 * and the time of the last change in epoch milliseconds. insertProject starts each row in
 * VIDEO_PROJECT_STATE_NO, and updateProject and updateState change the state and restamp the time.
 * Each method opens its own database handle and closes it before returning, so calls need no
 * set-up beyond building the helper with a Context.
 */
package com.priroria.aiw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.priroria.aiw.model.LocalProjectModel;

import java.util.ArrayList;
import java.util.List;

public class VideoProjectDbHeader extends SQLiteOpenHelper {


    /**
     * These are the codes for the state column. Only the update methods write values other than
     * VIDEO_PROJECT_STATE_NO.
     */
    public final static int VIDEO_PROJECT_STATE_NO = 0x01;
    public final static int VIDEO_PROJECT_STATE_PENDING = 0x02;
    public final static int VIDEO_PROJECT_STATE_COMPLETE = 0x03;
    public final static String DATABASE_NAME = "video_project.db";
    public final static int DATABASE_VERSION = 1;

    public VideoProjectDbHeader(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order fixes the cursor indexes 0 to 3 that both read methods use, since they
        // query with a null projection.
        db.execSQL("CREATE TABLE project ( `id` INTEGER PRIMARY KEY, `cont` TEXT, `state` INTEGER, `update_time` INTEGER )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    public void insertProject(long id, String cont) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("cont", cont);
        values.put("state", VIDEO_PROJECT_STATE_NO);
        values.put("update_time", System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        // id is an INTEGER PRIMARY KEY, so inserting an id that already exists fails. insert then
        // returns -1, which is ignored here, and the existing row stays unchanged.
        db.insert("project", null, values);
        db.close();
    }

    public LocalProjectModel getProjectById(long id) {
        SQLiteDatabase db = getReadableDatabase();
        String where = "id=?";
        LocalProjectModel item = null;
        if (db == null) {
            return item;
        }
        Cursor cursor = db.query("project", null, where, new String[]{String.valueOf(id)}, null, null, null);
        // At most one row can match the primary key, and no match leaves item null.
        if (cursor.moveToNext()) {
            item = new LocalProjectModel(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getLong(3));
        }
        cursor.close();
        db.close();
        return item;
    }

    public List<LocalProjectModel> getProjectList() {
        List<LocalProjectModel> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return list;
        }
        String where = "";
        // Rows come back with the highest id first.
        Cursor cursor = db.query("project", null, where, new String[]{}, null, null, "id desc");
        while (cursor.moveToNext()) {
            list.add(new LocalProjectModel(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getLong(3)));
        }
        cursor.close();
        db.close();
        return list;
    }

    public void updateProject(long id, String cont, int state) {
        ContentValues values = new ContentValues();
        values.put("cont", cont);
        values.put("state", state);
        values.put("update_time", System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        // An id with no row updates nothing and raises no error.
        db.update("project", values, "id=?", new String[]{String.valueOf(id)});
        db.close();
    }

    public void updateState(long id, int state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        // Only state and the timestamp change, and cont keeps its stored value.
        values.put("update_time", System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        db.update("project", values, "id=?", new String[]{String.valueOf(id)});
        db.close();
    }

    public void deleteId(long id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("project", "id = ?", new String[]{String.valueOf(id)});
        db.close();
    }
}
