/*
 * Prints one status line after start and after each step named in the press property. The line
 * gives the title, ringtone label, arc text and whether the pause icon shows, plus the banner, the
 * latest toast and closing where they apply. Steps run in order on the one player, and the main
 * looper is idled after each step, so posted work such as ad loads shows in the line.
 */
package com.melrinor.birdsoundrings;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the app on Robolectric as a device would and prints what the player screen shows:
 * mvn -q test -Dtest=Start -Dpress=ivSkipNext,2100,faboptions_alarm,back
 * Each item of press clicks the view with that id, "back" presses the back key, and a number
 * waits that many milliseconds. The contact picker answers with a contact that the device holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Play_Bird_Sounds player = Device.start();
        show(player, "start");
        // With no property, the split yields one empty item, which does nothing but print a second
        // line.
        for (String press : System.getProperty("press", "").split(",")) {
            if (press.matches("\\d+")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(press)));
            } else if (press.equals("back")) {
                player.onBackPressed();
            } else if (!press.isEmpty()) {
                // A name with no id resource yields 0, so findViewById finds nothing.
                player.findViewById(player.getResources().getIdentifier(press, "id", player.getPackageName())).performClick();
                if (press.equals("faboptions_contact")) {
                    // The app waits for the picker's result, so a fresh contact, Ann, is picked at
                    // once.
                    Device.pick(player, Device.addContact("Ann", "555 0100"));
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            show(player, press);
        }
    }

    private static void show(Play_Bird_Sounds player, String after) {
        System.out.println(after + ": " + player.toolbar.getTitle() + " | " + player.ringtoneNoText.getText() + " | "
                + player.seekArcProgress.getText() + " | "
                + (Device.icon(player.playButton.getDrawable()) == R.drawable.ic_pause ? "playing" : "not playing")
                + (player.findViewById(R.id.smartAdView).getVisibility() == View.VISIBLE ? " | banner" : "")
                + (ShadowToast.getTextOfLatestToast() != null ? " | toast: " + ShadowToast.getTextOfLatestToast() : "")
                + (player.isFinishing() ? " | closed" : ""));
    }
}
