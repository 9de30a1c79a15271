/*
 * Checks the Set as buttons on a device prepared by Device.start. The alarm, default and
 * notification buttons each copy the shown sound into .AlmightyBirds on external storage, point
 * the matching system setting at a media row for that copy, and show a toast. Exporting twice
 * keeps one row, and the contact button hands the copy to the picked contact. Rows are read back
 * through the app's content resolver.
 */
package com.melrinor.birdsoundrings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {
    private Play_Bird_Sounds player;

    @Before
    public void start() throws Exception {
        player = Device.start();
    }

    private void click(int id) {
        player.findViewById(id).performClick();
    }

    private static File exported(int n) {
        return new File(Environment.getExternalStorageDirectory(), ".AlmightyBirds/birdsounds" + n + ".ogg");
    }

    private Cursor query(Uri uri, String column, String where, String... args) {
        Cursor cursor = player.getContentResolver().query(uri, new String[]{column}, where, args, null);
        // Moves to the first row so that getString(0) can read it; callers use this on one-row
        // results.
        cursor.moveToFirst();
        return cursor;
    }

    @Test
    public void alarmRingtoneAndNotificationSetTheShownSound() throws Exception {
        int[] buttons = {R.id.faboptions_alarm, R.id.faboptions_default, R.id.faboptions_noti};
        int[] types = {RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION};
        String[] toasts = {"Alarm ringtone changed.", "Default ringtone changed.", "Notification ringtone changed."};
        // Runs sounds 1 and 2, so the second pass proves each button follows the sound now shown.
        for (int n = 1; n <= 2; n++) {
            for (int i = 0; i < buttons.length; i++) {
                click(buttons[i]);
                assertArrayEquals(Device.soundBytes(n), Files.readAllBytes(exported(n).toPath()));
                Uri set = RingtoneManager.getActualDefaultRingtoneUri(player, types[i]);
                assertEquals(player.ringtoneUri, set);
                assertEquals(exported(n).getAbsolutePath(), query(set, MediaStore.MediaColumns.DATA, null).getString(0));
                assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            }
            click(R.id.ivSkipNext);
        }
    }

    @Test
    public void exportingAgainReplacesTheRow() {
        click(R.id.faboptions_alarm);
        click(R.id.faboptions_alarm);
        assertEquals(1, query(player.ringtoneUri, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATA + "=?",
                exported(1).getAbsolutePath()).getCount());
    }

    @Test
    public void aPickedContactGetsTheExportedSound() {
        Uri ann = Device.addContact("Ann", "555 0100");
        // Bob has no number, yet he still gets a ringtone below.
        Uri bob = Device.addContact("Bob", null);
        click(R.id.faboptions_contact);
        Device.pick(player, ann);
        assertEquals("Ringtone assigned to: " + ann.getLastPathSegment(), ShadowToast.getTextOfLatestToast());
        click(R.id.ivSkipNext);
        click(R.id.faboptions_contact);
        Device.pick(player, bob);
        // A cancelled pick must leave Bob's ringtone as the previous pick set it.
        click(R.id.faboptions_contact);
        Device.pick(player, null);
        String column = ContactsContract.Contacts.CUSTOM_RINGTONE;
        // Each contact keeps the file URI of the sound shown when it was picked: sound 1 for Ann,
        // sound 2 for Bob.
        assertEquals(Uri.fromFile(exported(1)).toString(), query(ann, column, null).getString(0));
        assertEquals(Uri.fromFile(exported(2)).toString(), query(bob, column, null).getString(0));
    }
}
