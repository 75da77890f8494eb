/*
 * Stands in for the media store under authority "media", keeping an "images" table and a "video"
 * table in an in-memory SQLite database. add() writes a row the way the scanner would, and query,
 * insert, delete and update pass straight to the table picked from the URI. Each register() call
 * builds a new provider with an empty database, so a test starts with no rows.
 */
package com.rentario.gallerypro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The host's part: a small SQLite-backed stand-in for the device's media store (authority
 * "media"), honouring the given projection, selection and arguments.
 */
public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase db;

    public static MediaStoreProvider register() {
        // Creating under "media" routes MediaStore content URIs from the app's resolver to this
        // instance.
        return Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get();
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that is gone when the provider goes.
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video"}) {
            // Only these four columns exist, so a query projecting any other column fails.
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, bucket_id TEXT, bucket_display_name TEXT, _data TEXT)");
        }
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().contains("video") ? "video" : "images";
    }

    /** Adds a row for the file, its bucket being its folder, as the media scanner would. */
    public void add(Uri uri, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // Files in the same folder share a bucket id: Movies/a.mp4 and Movies/gone.mp4 match,
        // Other/c.mp4 differs.
        values.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(file.getParent().hashCode()));
        // The folder's own name, such as "Movies", which the album tests pass as the "name" extra.
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        insert(uri, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the URI; db.insert returns -1 on failure, which would give
        // a URI ending in -1.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
