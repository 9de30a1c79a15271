/*
 * Stand-in for Google Mobile Ads, which no registry here serves: it shows no real ads and needs
 * no set-up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing in this stub, unlike the SDK, which starts itself up.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
