/*
 * Sets up a Robolectric device and drives the app through it. start registers the two providers
 * under the platform authorities, gives ShadowMediaPlayer a length for each of the 319 sounds, and
 * builds the player from the intent the launcher sent, so a test sees what a tap on the app icon
 * gives. The sound helpers map a number to its raw resource, URI and bytes. addContact and pick
 * feed the contact flow, and pick must follow the click that opens the picker.
 */
package com.melrinor.birdsoundrings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.android.providers.ContactsProvider;
import com.android.providers.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * The device's part, as a phone would have it: the media and contacts providers, the length of
 * each sound (Robolectric's player decodes no audio), the launcher, and the contact picker.
 */
final class Device {
    private Device() {
    }

    /** Starts the launcher activity, then the activity it asks for with that very intent. */
    static Play_Bird_Sounds start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // Each MediaInfo is keyed by the same URI the player opens. It carries the length measured
        // from the file and no preparation delay, and the tests' timings expect sound 1 to last 2
        // s.
        for (int n = 1; n <= 319; n++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, sound(n)),
                    new ShadowMediaPlayer.MediaInfo(oggMillis(soundBytes(n)), 0));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        // The player is built from the launcher's own started intent, so its extras come from
        // MainActivity rather than from the test.
        Intent asked = shadowOf(launcher).getNextStartedActivity();
        return (Play_Bird_Sounds) Robolectric.buildActivity(activityClass(asked), asked).setup().get();
    }

    private static int soundId(int n) {
        Context context = RuntimeEnvironment.getApplication();
        return context.getResources().getIdentifier("birdsounds" + n, "raw", context.getPackageName());
    }

    /** The URI that the player opens sound n by. */
    static Uri sound(int n) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(RuntimeEnvironment.getApplication().getPackageName())
                .appendPath(String.valueOf(soundId(n))).build();
    }

    static byte[] soundBytes(int n) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(soundId(n))) {
            return in.readAllBytes();
        }
    }

    /** The resource that a drawable on the screen was made from. */
    static int icon(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /** An Ogg Vorbis file's length: the last page's granule position over the sample rate. */
    static int oggMillis(byte[] ogg) {
        // Scans back from the end for the capture pattern OggS, which opens the last page.
        int last = ogg.length - 4;
        while (!(ogg[last] == 'O' && ogg[last + 1] == 'g' && ogg[last + 2] == 'g' && ogg[last + 3] == 'S')) {
            last--;
        }
        // The first page's header is 27 bytes plus a segment table of ogg[26] entries. The Vorbis
        // identification packet follows, and its 4-byte sample rate sits 12 bytes in.
        long rate = littleEndian(ogg, 27 + (ogg[26] & 0xff) + 12, 4);
        // The granule position at offset 6 of the last page counts samples, so 88200 samples at
        // 44100 Hz give 88200 * 1000 / 44100 = 2000 ms.
        return (int) (littleEndian(ogg, last + 6, 8) * 1000 / rate);
    }

    private static long littleEndian(byte[] bytes, int offset, int length) {
        long value = 0;
        // Walks from the highest byte down, so each shift pushes the earlier bytes up: bytes 44 AC
        // 00 00 give 0xAC44 = 44100.
        for (int i = length - 1; i >= 0; i--) {
            value = value << 8 | (bytes[offset + i] & 0xff);
        }
        return value;
    }

    /** Adds a contact as the device's contacts app would; a null number gives it none. */
    static Uri addContact(String name, String number) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        contact.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, number == null ? 0 : 1);
        Uri uri = resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact);
        if (number != null) {
            ContentValues phone = new ContentValues();
            // The contact's URI ends in its new _id, which links the phone row to it.
            phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, uri.getLastPathSegment());
            phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
            resolver.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
        }
        return uri;
    }

    /** The contact picker's answer: the picked contact, or a cancel for null. */
    static void pick(Activity activity, Uri contact) {
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result goes back to the request the app made, with its request code; a cancel
        // carries no data.
        shadowOf(activity).receiveResult(pick, contact == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                contact == null ? null : new Intent().setData(contact));
    }
}
