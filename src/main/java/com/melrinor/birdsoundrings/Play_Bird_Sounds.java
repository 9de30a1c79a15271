/*
 * Plays numbered bird-sound raw resources on one screen, showing elapsed and total time on a
 * circular seek bar, and lets the user step to neighbouring sounds or set the current one as
 * alarm, notification, default or contact ringtone. The launching intent picks the first sound;
 * after that ringtoneNumber, fileName and rawName move together, and each move builds a new
 * MediaPlayer from an android.resource URI. A Handler runs progressRunnable every 100 ms to copy
 * the player position onto the arc and label, and treats a label equal to totalTimeText as the end
 * of the track. Each ringtone action first calls getRawFile, which copies the sound to external
 * storage, registers it in MediaStore and leaves the row URI in ringtoneUri for the setter that
 * follows. Banner and interstitial ads are loaded in onCreate and shown after some of these
 * actions.
 */
package com.melrinor.birdsoundrings;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinor.faboptions.FabOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.triggertrap.seekarc.SeekArc;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Its own onClick handles only the floating option ids; the playback buttons use the separate
 * listener fields below.
 */
public class Play_Bird_Sounds extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;

    /**
     * Both hold milliseconds as doubles. They are cast to long for the time text and to int for
     * the arc, whose max is the duration, so progress and max share one scale.
     */
    private double currentPosition = 0;
    private double duration = 0;
    /**
     * Times are formatted as "%d:%d" with no zero padding, so 75000 ms gives "1:15" and 65000 ms
     * gives "1:5". progressRunnable compares these strings to detect the end of a track.
     */
    String totalTimeText = "", currentTimeText = "";
    /**
     * The Handler is created along with the activity, so posted runnables run on that thread and
     * may touch views directly.
     */
    private Handler handler = new Handler();
    CircleImageView posterImage;
    ImageView skipPrevButton, skipNextButton, playButton, shuffleButton, birdImage;

    Typeface typeface;
    TextView seekArcProgress, ringtoneNoText;

    FrameLayout seekArcContainer;
    private SeekArc seekArc;
    /**
     * One-based: ringtoneNames is read at ringtoneNumber - 1, and resource names append the
     * number, as in "birdsounds" + 3 and "birdsoundnm" + 3.
     */
    int ringtoneNumber = 1;
    String[] ringtoneNames;
    int playFlag = 0;
    String title = "";
    String fileName = "";
    int rawResId = 0;
    /**
     * True means the play icon is showing. playPauseListener reads it to choose between starting
     * and pausing the player.
     */
    boolean stopped = true;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private AdView adView;
    private InterstitialAd firstInterstitialAd, secondInterstitialAd;

    /**
     * Seeks only while the player runs, so touching the arc of a paused player leaves its position
     * unchanged. It runs on every touch event the arc receives, not only on release.
     */
    private void seekToArcProgress(View v) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(((SeekArc) v).getProgress());
        }
    }

    /**
     * Stops and releases the player, then nulls the field so the later null checks skip it.
     * goForward, goBackward and onDestroy call it before a player is replaced or dropped.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Initialises the ads SDK, loads the banner and hides the banner when loading fails. Each
     * interstitial reloads in onAdClosed, so after one is shown a fresh ad is fetched for the next
     * show.
     */
    private void initAds() {
        // Ads
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.advertise_id));
        adView = findViewById(R.id.smartAdView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

        });

        // The first interstitial is shown when leaving the screen. The second is shown after
        // setting the alarm or default ringtone and on each pause.
        firstInterstitialAd = new InterstitialAd(this);
        firstInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ads2));
        firstInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                loadFirstAd();
            }
        });
        loadFirstAd();

        secondInterstitialAd = new InterstitialAd(this);
        secondInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ads3));
        secondInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                loadSecondAd();
            }
        });
        loadSecondAd();
    }


    /**
     * Scales by densityDpi / 160 and truncates. For example, densityDpi 480 and dp 24 give 3 * 24
     * = 72 px. The float cast keeps the division from rounding down to a whole number first.
     */
    public static int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT * dp);
    }

    private void loadFirstAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        firstInterstitialAd.loadAd(adRequest);
    }

    private void loadSecondAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        secondInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the ad only if it has finished loading; otherwise it only logs, and nothing retries
     * the show.
     */
    private void showFirstAd() {
        if (firstInterstitialAd != null && firstInterstitialAd.isLoaded()) {
            firstInterstitialAd.show();
        } else {
            Log.d("ad", "Ad did not load");
        }
    }

    private void showSecondAd() {
        if (secondInterstitialAd != null && secondInterstitialAd.isLoaded()) {
            secondInterstitialAd.show();
        } else {
            Log.d("ad", "Ad did not load");
        }
    }

    /**
     * Uses the ringtoneUri left by the last getRawFile call. onClick always calls getRawFile just
     * before this.
     */
    public void asAlarm() {
        RingtoneManager.setActualDefaultRingtoneUri(Play_Bird_Sounds.this, RingtoneManager.TYPE_ALARM, ringtoneUri);
        Toast.makeText(Play_Bird_Sounds.this, "Alarm ringtone changed.", Toast.LENGTH_SHORT).show();
        showSecondAd();
    }

    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int PICK_CONTACT = 1;

    /**
     * Only opens the contact picker. The ringtone is written to the chosen contact later, in
     * onActivityResult.
     */
    public void asContacts() {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK);
        contactPickerIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        startActivityForResult(contactPickerIntent, PICK_CONTACT);
    }

    public void asDefaultRingtone() {
        RingtoneManager.setActualDefaultRingtoneUri(Play_Bird_Sounds.this, RingtoneManager.TYPE_RINGTONE, ringtoneUri);
        Toast.makeText(Play_Bird_Sounds.this, "Default ringtone changed.", Toast.LENGTH_SHORT).show();
        showSecondAd();
    }

    /**
     * Unlike the alarm and default ringtone setters, this one shows no interstitial afterwards.
     */
    public void asNotification() {
        RingtoneManager.setActualDefaultRingtoneUri(Play_Bird_Sounds.this, RingtoneManager.TYPE_NOTIFICATION, ringtoneUri);
        Toast.makeText(Play_Bird_Sounds.this, "Notification ringtone changed.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns null for a null image. Otherwise it copies the bitmap, runs a radius-5 Gaussian blur
     * from the input allocation into the copy's allocation, and copies the result back. U8_4 means
     * four unsigned bytes per pixel, which matches ARGB_8888 bitmaps.
     */
    public Bitmap blur(Bitmap image) {
        if (null == image) return null;

        Bitmap outputBitmap = Bitmap.createBitmap(image);
        final RenderScript renderScript = RenderScript.create(this);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);

        //Intrinsic Gaussian blur filter
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        theIntrinsic.setRadius(5f);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        return outputBitmap;
    }


    /**
     * Looks up a drawable by its resource name. getIdentifier returns 0 when no drawable has that
     * name, and getDrawable(0) then throws Resources.NotFoundException.
     */
    public Drawable getImage(String name) {
        Resources resources = getResources();
        final int resourceId = resources.getIdentifier(name, "drawable",
                getPackageName());
        return resources.getDrawable(resourceId);
    }

    /**
     * Name of the current raw sound. onActivityResult rebuilds the copied file's path from it, so
     * it must still name the sound that getRawFile wrote.
     */
    String rawName = "";

    /**
     * Copies the raw sound to "<external storage>/.AlmightyBirds/<name>.ogg" (a dot-prefixed,
     * hidden folder), then adds that file to the MediaStore audio table and stores the new row URI
     * in ringtoneUri.
     */
    public void getRawFile(String rawName) {
        this.rawName = rawName;
        File directory = new File(Environment.getExternalStorageDirectory(), "/.AlmightyBirds/");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String SDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(SDCardPath + "/.AlmightyBirds/", this.rawName + ".ogg");
        // This URI form resolves the raw resource by name rather than by numeric id.
        Uri rawUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/" + this.rawName);
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            assetFileDescriptor = contentResolver.openAssetFileDescriptor(rawUri, "r");
        } catch (FileNotFoundException e) {
        }
        try (FileInputStream fis = assetFileDescriptor.createInputStream();
             FileOutputStream fos = new FileOutputStream(file)) {
            byte[] readData = new byte[1024];
            // read returns -1 at the end of the stream. Each write uses only the count just read,
            // so the last partial 1024-byte chunk is written without padding.
            int i = fis.read(readData);

            while (i != -1) {
                fos.write(readData, 0, i);
                i = fis.read(readData);
            }
        } catch (IOException io) {
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, this.rawName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        // Measured after the try-with-resources has closed the output stream, so it reflects the
        // bytes actually copied; File.length is 0 if the file does not exist.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        // These flags make the file available in the ringtone, notification and alarm pickers as
        // well as the music lists.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
// Insert it into the database
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        String where = MediaStore.MediaColumns.DATA + "=?";
        // Deleting any row with the same DATA path first means setting the same sound again
        // replaces its entry instead of adding a second one.
        getContentResolver().delete(uri, where, new String[]{file.getAbsolutePath()});
        ringtoneUri = contentResolver.insert(uri, values);
    }

    /**
     * Runs only above number 1. It stops the current player, steps the number down, renames the
     * title and label, builds and starts the player for the new sound, then resets the arc maximum
     * and total time.
     */
    public void goBackward() {
        if (ringtoneNumber > 1) {
            stopped = true;
            if (stopped) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                ringtoneNumber--;
                fileName = "birdsounds" + ringtoneNumber;
                rawName = "birdsounds" + ringtoneNumber;
                toolbar.setTitle(removelastchar(ringtoneNames[ringtoneNumber - 1]));
                ringtoneNoText.setText("Ringtone " + ringtoneNumber);
                rawResId = getResources().getIdentifier("" + fileName,
                        "raw", getPackageName());
                Uri rawResUri = new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                        .authority(getApplicationContext().getPackageName())
                        .appendPath(String.valueOf(rawResId))
                        .build();
                releasePlayer();
                // MediaPlayer.create returns a player that is already prepared, so start can
                // follow directly.
                mediaPlayer = MediaPlayer.create(Play_Bird_Sounds.this, rawResUri); // Create the MediaPlayer for the raw resource
                mediaPlayer.start();
                playButton.setImageResource(R.drawable.ic_pause);
                stopped = false;
                playFlag = 1;
                duration = mediaPlayer.getDuration();

                //to get duration of song
                totalTimeText = String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes((long) duration),
                        TimeUnit.MILLISECONDS.toSeconds((long) duration)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) duration))
                );
                seekArcProgress.setText("" + totalTimeText);
                // The max is set in milliseconds so that progressRunnable can pass the player
                // position to setProgress unchanged.
                seekArc.setMax((int) duration);
                birdImage.setImageDrawable(getImage("birdsoundnm" + ringtoneNumber));
            }
        }
    }

    public void goForward() {
        // Moves only while the number is below 319, so 319 is the last sound reachable by stepping
        // forward. Apart from the direction and the bound, the steps match goBackward.
        if (ringtoneNumber < 319) {
            stopped = true;
            if (stopped) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                ringtoneNumber++;
                fileName = "birdsounds" + ringtoneNumber;
                rawName = "birdsounds" + ringtoneNumber;
                ringtoneNoText.setText("Ringtone " + ringtoneNumber);
                toolbar.setTitle(removelastchar(ringtoneNames[ringtoneNumber - 1]));
                rawResId = getResources().getIdentifier("" + fileName,
                        "raw", getPackageName());
                Uri rawResUri = new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                        .authority(getApplicationContext().getPackageName())
                        .appendPath(String.valueOf(rawResId))
                        .build();
                releasePlayer();
                mediaPlayer = MediaPlayer.create(Play_Bird_Sounds.this, rawResUri); // Create the MediaPlayer for the raw resource
                mediaPlayer.start();
                playButton.setImageResource(R.drawable.ic_pause);
                stopped = false;
                playFlag = 1;
                duration = mediaPlayer.getDuration();

                //to get duration of song
                totalTimeText = String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes((long) duration),
                        TimeUnit.MILLISECONDS.toSeconds((long) duration)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) duration))
                );
                seekArcProgress.setText("" + totalTimeText);
                seekArc.setMax((int) duration);
                birdImage.setImageDrawable(getImage("birdsoundnm" + ringtoneNumber));
            }
        }
    }

    boolean shuffleOn = false;
    /**
     * Only flips shuffleOn and its icon. progressRunnable reads the flag to advance automatically
     * at the end of a track.
     */
    View.OnClickListener shuffleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!shuffleOn) {
                shuffleOn = true;
                shuffleButton.setImageResource(R.drawable.ic_shuffle_black_24dp);
            } else {
                shuffleOn = false;
                shuffleButton.setImageResource(R.drawable.ic_shuffle_white);
            }
        }
    };

    View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            goForward();
        }
    };
    View.OnClickListener prevListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            goBackward();
        }
    };

    /**
     * Null until getRawFile has run at least once.
     */
    Uri ringtoneUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (PICK_CONTACT):
                if (resultCode == RESULT_OK) {
                    Uri contactData = data.getData();
                    // managedQuery ties the cursor to the activity's lifecycle, which is why c is
                    // not closed here while the phones cursor is.
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);
                        ContentValues values = new ContentValues();
                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        if (hasPhone.equalsIgnoreCase("1")) {
                            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                            phones.moveToFirst();
                            phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            phones.close();
                        }
                        c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        String SDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        // Rebuilt from rawName, which onClick set through getRawFile(fileName)
                        // before opening the picker, so it names the file just copied.
                        String path = Uri.fromFile(new File(SDCardPath + "/.AlmightyBirds/", rawName + ".ogg")).toString();
                        values.put(MediaStore.MediaColumns.DATA, path);
                        values.put(MediaStore.MediaColumns.TITLE, "custom_ringtone");
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                        values.put(MediaStore.MediaColumns.SIZE, 1024);
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        values.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, id);
                        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, path);
                        getApplicationContext().getContentResolver().update(contactUri, values, ContactsContract.Contacts._ID + "=" + id, null);
                        Toast.makeText(Play_Bird_Sounds.this, "Ringtone assigned to: " + id, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
        }
    }

    /**
     * Stops playback, then finishes the activity. finish only schedules teardown, so pausing the
     * banner and showing the first interstitial still run afterwards.
     */
    public void onBackClick() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.stop();
        }
        this.finish();
        if (adView != null) {
            adView.pause();
            showFirstAd();
        }
    }

    /**
     * onBackClick has already called finish; super.onBackPressed then runs the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        onBackClick();
        super.onBackPressed();
    }

    /**
     * Runs every 100 ms for the life of the activity. It reposts itself before the end-of-track
     * checks, so ticking continues through track changes. Because the check compares whole
     * seconds, a 75400 ms track matches "1:15" from 75000 ms on.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText = String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes((long) currentPosition),
                    TimeUnit.MILLISECONDS.toSeconds((long) currentPosition)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) currentPosition))
            );
            seekArcProgress.setText("" + currentTimeText);
            seekArc.setProgress((int) currentPosition);
            handler.postDelayed(this, 100);
            // At the end, the arc goes back to 0 and stopped becomes true, so the next tap on the
            // play button takes the start branch again.
            if (seekArcProgress.getText().equals(totalTimeText)) {
                playButton.setImageResource(R.drawable.ic_play);
                stopped = true;
                seekArc.setProgress(0);
            }
            // With shuffle on, the first tick that matches moves to the next number. goForward
            // replaces totalTimeText, so the new track no longer matches.
            if (seekArcProgress.getText().equals(totalTimeText) && shuffleOn) {
                goForward();
            }
        }
    };

    /**
     * Every option first copies the current sound, so ringtoneUri and the file on disk belong to
     * the sound now shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.faboptions_alarm:
                getRawFile(fileName);
                asAlarm();
                break;
            case R.id.faboptions_contact:
                getRawFile(fileName);
                asContacts();
                break;
            case R.id.faboptions_default:
                getRawFile(fileName);
                asDefaultRingtone();
                break;
            case R.id.faboptions_noti:
                getRawFile(fileName);
                asNotification();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the title, filename and rnumber extras before building the views. Views are looked up
     * before playRingtone, because it writes the play icon, label and arc. Ticking starts only
     * after the player exists, because progressRunnable reads mediaPlayer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_bird_sounds);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        title = intent.getExtras().getString("title");
        fileName = intent.getExtras().getString("filename");
        // The number arrives as a string and is parsed; text that is not a number throws
        // NumberFormatException.
        ringtoneNumber = Integer.parseInt(intent.getExtras().getString("rnumber"));
        rawName = fileName;

        initAds();

        ringtoneNoText = findViewById(R.id.tv_ringtoneNo);
        seekArc = findViewById(R.id.seekArc);
        seekArcProgress = findViewById(R.id.seekArcProgress);
        posterImage = findViewById(R.id.ivPoster);
        birdImage = findViewById(R.id.iv_birds);
        posterImage.setImageDrawable(getResources().getDrawable(R.drawable.birdpost));
        birdImage.setImageDrawable(getImage("birdsoundnm" + ringtoneNumber));
        seekArcContainer = findViewById(R.id.seekArcContainer);
        skipPrevButton = findViewById(R.id.ivSkipPrev);
        skipNextButton = findViewById(R.id.ivSkipNext);
        playButton = findViewById(R.id.ivPlay);
        shuffleButton = findViewById(R.id.iv_shuffle);
        ringtoneNames = getResources().getStringArray(R.array.birdrings);

        // ringtoneNames must already be loaded here; removelastchar trims the last three
        // characters of the entry.
        getSupportActionBar().setTitle(removelastchar(ringtoneNames[ringtoneNumber - 1]));
        ringtoneNoText.setText("Ringtone " + ringtoneNumber);
        // stopped starts out true, so this takes the first branch of playRingtone and begins
        // playback with the pause icon.
        playRingtone();

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        FabOptions fabOptions = findViewById(R.id.fab_options);
        fabOptions.setButtonsMenu(R.menu.menu_faboptions);
        // These receive colour resource ids, not resolved colour values.
        fabOptions.setBackgroundColor(R.color.colorAccent);
        fabOptions.setFabColor(R.color.colorPrimarydark);

        fabOptions.setOnClickListener(this);

        typeface = Typeface.createFromAsset(getAssets(), "fonts/CutiveMono.ttf");

        seekArcProgress.setTypeface(typeface);

        handler.postDelayed(progressRunnable, 100);
        /*
        Listeners Start
         */
        seekArc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                seekToArcProgress(v);
                return false;
            }
        });

        seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                // The label shows the time from the last tick. Only a drag by the user seeks the
                // player; setProgress calls from progressRunnable arrive with fromUser false.
                seekArcProgress.setText("" + currentTimeText);
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {

            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {

            }
        });

        skipPrevButton.setOnClickListener(prevListener);
        skipNextButton.setOnClickListener(nextListener);
        playButton.setOnClickListener(playPauseListener);

        shuffleButton.setOnClickListener(shuffleListener);
        //Listener End
    }

    /*
    Function Start
     */
    View.OnClickListener playPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (stopped) {
                play(view);
                playButton.setImageResource(R.drawable.ic_pause);
                stopped = false;
            } else {
                pause(view);
                playButton.setImageResource(R.drawable.ic_play);
                stopped = true;
                showSecondAd();
            }
        }
    };

    public void pause(View view) {
        mediaPlayer.pause();
    }

    /**
     * Resumes from the player's current position. The label shows the total time until the next
     * tick replaces it with the elapsed time.
     */
    public void play(View view) {
        // Start the media player
        mediaPlayer.start();
        seekArcProgress.setText("" + totalTimeText);
        currentPosition = mediaPlayer.getCurrentPosition();
        seekArc.setProgress((int) currentPosition);

    }

    /**
     * Both branches build a player for fileName and start it. The first branch ends with the pause
     * icon and stopped false; the else branch ends with the play icon and stopped true. Afterwards
     * the total time and arc maximum come from the new player.
     */
    public void playRingtone() {
        if (stopped) {
            stopped = true;
            if (stopped) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                rawResId = getResources().getIdentifier("" + fileName,
                        "raw", getPackageName());
                Uri rawResUri = new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                        .authority(getApplicationContext().getPackageName())
                        .appendPath(String.valueOf(rawResId))
                        .build();
                mediaPlayer = MediaPlayer.create(Play_Bird_Sounds.this, rawResUri); // Create the MediaPlayer for the raw resource
                mediaPlayer.start();
                stopped = false;
            }
            playButton.setImageResource(R.drawable.ic_pause);
            stopped = false;
        } else {
            stopped = true;
            if (stopped) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                rawResId = getResources().getIdentifier("" + fileName,
                        "raw", getPackageName());
                Uri rawResUri = new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                        .authority(getApplicationContext().getPackageName())
                        .appendPath(String.valueOf(rawResId))
                        .build();
                mediaPlayer = MediaPlayer.create(Play_Bird_Sounds.this, rawResUri); // Create the MediaPlayer for the raw resource
                mediaPlayer.start();
                stopped = false;
            }
            playButton.setImageResource(R.drawable.ic_play);
            stopped = true;
        }
        // The duration is read from the player just created, so the label and arc maximum follow
        // the current sound.
        duration = mediaPlayer.getDuration();

        //to get duration of song
        totalTimeText = String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes((long) duration),
                TimeUnit.MILLISECONDS.toSeconds((long) duration)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) duration))
        );
        seekArcProgress.setText("" + totalTimeText);
        seekArc.setMax((int) duration);
    }

    /**
     * Drops the last three characters of a non-empty string, so "Sparrow001" becomes "Sparrow".
     * Null or empty input is returned unchanged; a string of one or two characters makes substring
     * throw StringIndexOutOfBoundsException.
     */
    public String removelastchar(String str) {
        if (str != null && str.length() != 0) {
            str = str.substring(0, str.length() - 3);
        }
        return str;
    }


    /*
    Function Ends
     */


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public void onDestroy() {
        // The banner, the progress ticks and the player are stopped before super.onDestroy so
        // they stop their work with the activity.
        if (adView != null) {
            adView.destroy();
        }
        // The pending tick is removed before the player is released and nulled, because
        // progressRunnable calls getCurrentPosition on mediaPlayer.
        handler.removeCallbacks(progressRunnable);
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == android.R.id.home) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.stop();
            }
            onBackClick();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    /**
     * Only the banner is paused here; the player and the 100 ms ticks keep running while the
     * activity is in the background.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner refreshing that onPause paused.
        if (adView != null) {
            adView.resume();
        }
    }
}
