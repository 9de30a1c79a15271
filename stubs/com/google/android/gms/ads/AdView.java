/*
 * Stand-in for Google Mobile Ads, which no registry here serves: the banner shows a plain "Ad"
 * placeholder once loaded. A load reports to the listener later on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView in this stub, unlike the SDK's AdView, which is a ViewGroup holding the ad it loads.
 */
public class AdView extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener = new AdListener() {
    };

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        handler.post(() -> {
            if (AdRequest.online(getContext())) {
                setText("Ad");
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    /** There is no refresh to pause. */
    public void pause() {
    }

    /** There is no refresh to resume. */
    public void resume() {
    }

    /** Drops the reports of loads still pending. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
