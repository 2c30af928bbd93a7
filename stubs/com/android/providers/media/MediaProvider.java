/*
 * Stand-in for Android's media provider: the images table behind
 * content://media/external/images/media, kept in SQLite with the columns the app and the library
 * use. Rows are read, added, changed and removed by selection, or by the id that ends the uri.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

public class MediaProvider extends ContentProvider {
    private static final String TABLE = "images";

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " _data TEXT, datetaken INTEGER, _size INTEGER, orientation INTEGER,"
                        + " title TEXT, _display_name TEXT, mime_type TEXT, latitude DOUBLE,"
                        + " longitude DOUBLE, width INTEGER, height INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** external/images/media/ID names one row. */
    private static boolean byId(Uri uri) {
        return uri.getPathSegments().size() > 3;
    }

    private static String where(Uri uri, String selection) {
        if (!byId(uri)) return selection;
        return TextUtils.isEmpty(selection) ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (!byId(uri)) return selectionArgs;
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        args[0] = uri.getLastPathSegment();
        if (n > 0) System.arraycopy(selectionArgs, 0, args, 1, n);
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor c = mHelper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert ignores the uri and never notifies observers, and query only sets the
        // notification uri, so nothing watching these rows hears of changes; Android's provider
        // routes by uri and notifies after each change.
        long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
        return id < 0 ? null : ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(TABLE, values, where(uri, selection),
                whereArgs(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(TABLE, where(uri, selection),
                whereArgs(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        // Gives a fixed type for a single row, unlike Android's provider, which returns that row's
        // stored mime type.
        return byId(uri) ? "vnd.android.cursor.item/image" : "vnd.android.cursor.dir/image";
    }
}
