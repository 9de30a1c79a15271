/*
 * Stand-in for the device's contacts provider (authority "com.android.contacts"), which
 * Robolectric lacks: contacts, and their numbers under data/phones. An update keeps only
 * custom_ringtone, as the device's provider ignores the other keys.
 */
package com.android.providers;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

public class ContactsProvider extends TableProvider {
    public ContactsProvider() {
        // Only these columns exist here, far fewer than the device's contacts tables; a query for
        // any other column throws.
        super("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
                        + " has_phone_number INTEGER DEFAULT 0, custom_ringtone TEXT)",
                "CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT)");
    }

    @Override
    protected String table(Uri uri) {
        return "data".equals(uri.getPathSegments().get(0)) ? "phones" : "contacts";
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] args) {
        ContentValues kept = new ContentValues();
        if (values.containsKey(Contacts.CUSTOM_RINGTONE)) {
            kept.put(Contacts.CUSTOM_RINGTONE, values.getAsString(Contacts.CUSTOM_RINGTONE));
        }
        return kept.size() == 0 ? 0 : super.update(uri, kept, where, args);
    }
}
