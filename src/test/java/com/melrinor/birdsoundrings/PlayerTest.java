/*
 * Checks the player screen on a device prepared by Device.start: what it shows and plays for the
 * current ringtone, play and pause, stepping through ringtones, the end of a track with and
 * without shuffle, and closing. The main looper is advanced by hand with idleFor, so the timings
 * follow the 2 s length registered for sound 1. Each test begins on ringtone 1, playing, built
 * fresh by the @Before method.
 */
package com.melrinor.birdsoundrings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.triggertrap.seekarc.SeekArc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private Play_Bird_Sounds player;

    @Before
    public void start() throws Exception {
        player = Device.start();
    }

    /**
     * The player keeps its MediaPlayer in a private field, read here by reflection.
     */
    private MediaPlayer media() {
        return ReflectionHelpers.getField(player, "mediaPlayer");
    }

    private void click(int id) {
        player.findViewById(id).performClick();
    }

    /**
     * Checks every place sound n shows up: the title, the ringtone label, the birdsoundnm picture,
     * the player's data source, and the pause icon of a playing track.
     */
    private void assertShows(int n) {
        assertEquals("Bird " + n, player.toolbar.getTitle().toString());
        assertEquals("Ringtone " + n, player.ringtoneNoText.getText().toString());
        assertEquals(player.getResources().getIdentifier("birdsoundnm" + n, "drawable", player.getPackageName()),
                Device.icon(player.birdImage.getDrawable()));
        assertEquals(DataSource.toDataSource(player, Device.sound(n)), shadowOf(media()).getDataSource());
        assertTrue(media().isPlaying());
        assertEquals(R.drawable.ic_pause, Device.icon(player.playButton.getDrawable()));
    }

    @Test
    public void opensAndPlaysTheGivenRingtone() {
        assertShows(1);
        // 0:2 matches the 2 s that Device registers for sound 1.
        assertEquals("0:2", player.seekArcProgress.getText().toString());
        assertEquals(R.drawable.birdpost, Device.icon(player.posterImage.getDrawable()));
    }

    @Test
    public void playAndPause() {
        click(R.id.ivPlay);
        assertEquals(R.drawable.ic_play, Device.icon(player.playButton.getDrawable()));
        assertFalse(media().isPlaying());
        click(R.id.ivPlay);
        assertEquals(R.drawable.ic_pause, Device.icon(player.playButton.getDrawable()));
        assertTrue(media().isPlaying());
    }

    @Test
    public void nextAndPreviousStepAndStopAtTheEnds() {
        // Previous on ringtone 1 stays on ringtone 1.
        click(R.id.ivSkipPrev);
        assertEquals("Ringtone 1", player.ringtoneNoText.getText().toString());
        click(R.id.ivSkipNext);
        assertShows(2);
        click(R.id.ivSkipPrev);
        assertShows(1);
        // Setting the field saves 316 clicks; the second next then stays on 319, the last sound.
        player.ringtoneNumber = 318;
        click(R.id.ivSkipNext);
        click(R.id.ivSkipNext);
        assertShows(319);
    }

    @Test
    public void theEndOfATrackShowsPlayAndResetsTheArc() {
        // One second into the 2 s track the label reads 0:1, and the next 1.1 s runs past the
        // track's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("0:1", player.seekArcProgress.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(R.drawable.ic_play, Device.icon(player.playButton.getDrawable()));
        assertEquals(0, ((SeekArc) player.findViewById(R.id.seekArc)).getProgress());
        assertEquals("Ringtone 1", player.ringtoneNoText.getText().toString());
    }

    @Test
    public void shuffleStepsToTheNextAtTheEnd() {
        click(R.id.iv_shuffle);
        assertEquals(R.drawable.ic_shuffle_black_24dp, Device.icon(player.shuffleButton.getDrawable()));
        // 2.1 s runs past the end of sound 1, and with shuffle on the player moves on to sound 2
        // by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertShows(2);
        click(R.id.iv_shuffle);
        assertEquals(R.drawable.ic_shuffle_white, Device.icon(player.shuffleButton.getDrawable()));
    }

    @Test
    public void theBackKeyAndTheUpArrowStopAndClose() throws Exception {
        MediaPlayer media = media();
        player.onBackPressed();
        assertFalse(media.isPlaying());
        assertTrue(player.isFinishing());
        // Robolectric does not destroy a finishing activity on its own, so onDestroy is called
        // directly. The looper is then advanced before checking that the MediaPlayer reached END.
        player.onDestroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());

        // The first player has finished, so a new one is started for the up-arrow half.
        player = Device.start();
        media = media();
        player.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertFalse(media.isPlaying());
        assertTrue(player.isFinishing());
    }
}
