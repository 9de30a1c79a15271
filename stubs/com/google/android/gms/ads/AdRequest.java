/*
 * Stand-in for Google Mobile Ads, which no registry here serves: it shows no real ads. A load
 * fails with ERROR_CODE_NETWORK_ERROR when the device has no active network, and succeeds
 * otherwise.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /**
     * Here the outcome rests only on an active network; nothing is fetched.
     */
    static boolean online(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
