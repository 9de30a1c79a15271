/*
 * Stand-in for Google Mobile Ads, which no registry here serves: it shows no real ads. The
 * listener that a banner or an interstitial tells of its loads and closes.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
