/*
 * Keeps a SQLite table of per-URL download metadata (content length, a last-modified string and a
 * creation time) behind static insert, update, query and delete helpers. The helpers share one
 * lazily created instance, and each call opens the database, runs one statement and closes it
 * again. The schema comes from FileInfoContract, and any version change drops and recreates the
 * table, so stored rows do not survive it.
 */
package com.priroria.aiw.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.priroria.aiw.XfApplication;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class CacheDownloaderDbHelper extends SQLiteOpenHelper {
    /**
     * Raising or lowering this number triggers onUpgrade or onDowngrade, and both discard all
     * rows.
     */
    public static final int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = "FileInfo.db";

    private static CacheDownloaderDbHelper dbHelper;

    /**
     * Builds the helper on first use from XfApplication.gContext, so that context must be set
     * before any static method runs.
     */
    private static CacheDownloaderDbHelper helper() {
        if (dbHelper == null) {
            dbHelper = new CacheDownloaderDbHelper(XfApplication.gContext);
        }
        return dbHelper;
    }

    /**
     * Adds a new row even when url already exists, because the url index is not unique. The long
     * length goes into a TEXT column, so SQLite stores it as text. Returns false only when insert
     * reports -1.
     */
    public static boolean insert(String url, String lastModified, long contentLength) {
        SQLiteDatabase db = helper().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("content_length", contentLength);
        values.put("last_modified", lastModified);
        values.put("created_time", LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME));
        long newRowId = db.insert("file_info", null, values);
        db.close();
        return newRowId > -1;
    }

    /**
     * Overwrites url, length and last-modified of the row with this _id, leaving created_time
     * unchanged; returns true if at least one row matched.
     */
    public static boolean update(long id, String url, String lastModified, String contentLength) {
        SQLiteDatabase db = helper().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("content_length", contentLength);
        values.put("last_modified", lastModified);
        String selection = "_id = ?";
        String[] selectionArgs = { String.valueOf(id) };
        int count = db.update("file_info", values, selection, selectionArgs);
        db.close();
        return count > 0;
    }

    /**
     * Returns the first row whose url matches, or null when none do. The loop returns on its first
     * pass, so it acts as a single if, and no order is requested.
     */
    public static FileInfo query(String url) {
        SQLiteDatabase db = helper().getReadableDatabase();
        String[] projection = {"_id", "url", "last_modified", "content_length", "created_time"};
        String selection = "url = ?";
        String[] selectionArgs = {url};
        Cursor cursor = db.query("file_info", projection, selection, selectionArgs,
                null,  // don't group the rows
                null,  // don't filter by row groups
                null  // don't sort
        );
        while(cursor.moveToNext()) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            fileInfo.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            fileInfo.lastModified = cursor.getString(cursor.getColumnIndexOrThrow("last_modified"));
            fileInfo.createdTime = cursor.getString(cursor.getColumnIndexOrThrow("created_time"));
            fileInfo.length = cursor.getString(cursor.getColumnIndexOrThrow("content_length"));
            cursor.close();
            db.close();
            return fileInfo;
        }
        cursor.close();
        db.close();
        return null;
    }


    /**
     * An _id that does not exist affects no rows, and nothing is reported.
     */
    public static void delete(long id) {
        SQLiteDatabase db = helper().getWritableDatabase();
        String selection = "_id = ?";
        String[] selectionArgs = {String.valueOf(id)};
        db.delete("file_info", selection, selectionArgs);
        db.close();
    }

    public CacheDownloaderDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
        db.execSQL(SQL_CREATE_INDEX);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    /**
     * Downgrades reuse the drop-and-recreate path, which SQLiteOpenHelper's default onDowngrade
     * would otherwise reject with an exception.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Holds one row; length carries content_length as its stored text.
     */
    public static class FileInfo {
        public long id;
        public String url;
        public String lastModified;
        public String length;
        public String createdTime;
    }

    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + FileInfoContract.FileEntry.TABLE_NAME + " (" +
                    FileInfoContract.FileEntry._ID + " INTEGER PRIMARY KEY," +
                    FileInfoContract.FileEntry.COLUMN_NAME_URL + " TEXT," +
                    FileInfoContract.FileEntry.COLUMN_NAME_CONTENT_LENGTH + " TEXT," +
                    FileInfoContract.FileEntry.COLUMN_NAME_LAST_MODIFIED + " TEXT," +
                    FileInfoContract.FileEntry.COLUMN_NAME_CREATED_TIME + " TEXT)";
    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + FileInfoContract.FileEntry.TABLE_NAME;

    /**
     * A non-unique index on url speeds query's lookup but lets duplicate urls coexist.
     */
    private static final String SQL_CREATE_INDEX = "CREATE INDEX " + "url_index" + " on " +
            FileInfoContract.FileEntry.TABLE_NAME + " (" + FileInfoContract.FileEntry.COLUMN_NAME_URL + ")";
}
