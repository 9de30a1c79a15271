/*
 * Stand-in for the device's media provider (authority "media"): Robolectric's own fake refuses
 * audio rows with _data. One table of files; getType answers a row's MIME type.
 */
package com.android.providers;

import android.database.Cursor;
import android.net.Uri;

public class MediaProvider extends TableProvider {
    public MediaProvider() {
        // Only these columns exist here; the device's media table has many more.
        super("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, mime_type TEXT,"
                + " _size INTEGER, artist TEXT, is_ringtone INTEGER, is_notification INTEGER,"
                + " is_alarm INTEGER, is_music INTEGER)");
    }

    @Override
    protected String table(Uri uri) {
        return "files";
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor row = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }
}
