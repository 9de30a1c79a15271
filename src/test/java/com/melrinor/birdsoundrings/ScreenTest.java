/*
 * Checks the player's seek arc, its ads and its public helpers on devices built by Device.start.
 * The ad tests rely on the ad classes reporting loads and closes through posted messages, so each
 * idle of the main looper delivers them. Switching the active network off makes every load fail.
 * Private fields are read by reflection.
 */
package com.melrinor.birdsoundrings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.triggertrap.seekarc.SeekArc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
    @Test
    public void aDragOnTheArcSeeksAndTheTickDoesNot() throws Exception {
        Play_Bird_Sounds player = Device.start();
        MediaPlayer media = ReflectionHelpers.getField(player, "mediaPlayer");
        SeekArc arc = player.findViewById(R.id.seekArc);
        // Pausing fixes the position, so any later change can only come from a seek.
        player.findViewById(R.id.ivPlay).performClick();
        int paused = media.getCurrentPosition();
        // A progress set in code rather than by touch must not move the player.
        arc.setProgress(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(paused, media.getCurrentPosition());
        // Three o'clock is a quarter of the way round the 2 s track.
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, arc.getWidth(), arc.getHeight() / 2f, 0));
        // Down then up at the right edge, halfway up, makes one tap at three o'clock.
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, arc.getWidth(), arc.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(500, media.getCurrentPosition());
    }

    @Test
    public void loadedAdsShowAndReload() throws Exception {
        Play_Bird_Sounds player = Device.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, player.findViewById(R.id.smartAdView).getVisibility());
        InterstitialAd second = ReflectionHelpers.getField(player, "secondInterstitialAd");
        // Play uses up the second interstitial; its close report, delivered by the idle, loads it
        // again.
        player.findViewById(R.id.ivPlay).performClick();
        assertFalse(second.isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isLoaded());
        InterstitialAd first = ReflectionHelpers.getField(player, "firstInterstitialAd");
        // Back shows the first interstitial, so it is no longer loaded.
        player.onBackPressed();
        assertFalse(first.isLoaded());
    }

    @Test
    public void aFailedLoadHidesTheBannerAndALaterLoadShowsIt() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is saved so it can be put back for the second load.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network every load fails, so the banner hides and the second interstitial
        // stays unloaded.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Play_Bird_Sounds player = Device.start();
        shadowOf(Looper.getMainLooper()).idle();
        AdView banner = player.findViewById(R.id.smartAdView);
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(((InterstitialAd) ReflectionHelpers.getField(player, "secondInterstitialAd")).isLoaded());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        banner.loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void theMenuAndThePublicCalls() throws Exception {
        Play_Bird_Sounds player = Device.start();
        assertTrue(player.onCreateOptionsMenu(new PopupMenu(player, null).getMenu()));
        // xxhdpi has a density of 3, so 10 dp converts to 30 px.
        assertEquals(30, Play_Bird_Sounds.convertDpToPixel(10, player));
        // removelastchar gives null back for null and leaves an empty string as it is; from "Bird
        // 7..." it drops the trailing dots.
        assertNull(player.removelastchar(null));
        assertEquals("", player.removelastchar(""));
        assertEquals("Bird 7", player.removelastchar("Bird 7..."));
        assertEquals(R.drawable.birdpost, Device.icon(player.getImage("birdpost")));
        // blur gives null for a null bitmap and keeps the size of any other bitmap.
        assertNull(player.blur(null));
        Bitmap blurred = player.blur(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        assertEquals(8, blurred.getWidth());
        assertEquals(6, blurred.getHeight());
    }
}
