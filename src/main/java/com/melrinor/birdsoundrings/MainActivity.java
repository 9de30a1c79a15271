/*
 * Hands straight over to the player on the first birdrings title and the sound birdsounds1, with
 * the number as the string "1", then ends itself.
 */
package com.melrinor.birdsoundrings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens the player on ringtone 1 with the extras that Play_Bird_Sounds reads.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, Play_Bird_Sounds.class);
        intent.putExtra("title", getResources().getStringArray(R.array.birdrings)[0]);
        intent.putExtra("filename", "birdsounds1");
        intent.putExtra("rnumber", "1");
        startActivity(intent);
        // Finishing keeps this screen, which has no content view, off the back stack behind the
        // player.
        finish();
    }
}
