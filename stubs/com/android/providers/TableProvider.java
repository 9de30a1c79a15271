/*
 * Part of the stand-ins for the device's media and contacts providers, which Robolectric lacks or
 * fakes: rows in an in-memory SQLite database. A URI that ends in a number names the row with
 * that _id.
 */
package com.android.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class TableProvider extends ContentProvider {
    private final String[] schema;
    private SQLiteDatabase db;

    protected TableProvider(String... schema) {
        this.schema = schema;
    }

    /** The table that a URI names. */
    protected abstract String table(Uri uri);

    @Override
    public boolean onCreate() {
        // Rows live in memory and vanish with this provider, unlike the device's on-disk stores.
        db = SQLiteDatabase.create(null);
        for (String statement : schema) {
            db.execSQL(statement);
        }
        return true;
    }

    private static boolean isRow(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && TextUtils.isDigitsOnly(last);
    }

    private static String where(Uri uri, String where) {
        return !isRow(uri) ? where : "_id=?" + (where == null ? "" : " AND (" + where + ")");
    }

    private static String[] args(Uri uri, String[] args) {
        if (!isRow(uri)) {
            return args;
        }
        List<String> all = new ArrayList<>();
        all.add(uri.getLastPathSegment());
        if (args != null) {
            all.addAll(Arrays.asList(args));
        }
        return all.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
        return db.query(table(uri), projection, where(uri, where), args(uri, args), null, null, order);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, whereas the device's providers answer a MIME type for their URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String where, String[] args) {
        return db.delete(table(uri), where(uri, where), args(uri, args));
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] args) {
        return db.update(table(uri), values, where(uri, where), args(uri, args));
    }
}
