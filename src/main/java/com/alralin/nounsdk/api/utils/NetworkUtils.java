package com.alralin.nounsdk.api.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the SDK's init.
 */
public class NetworkUtils {
    /**
     * True when the active network is connected or connecting; a missing service or any failure
     * counts as no network.
     */
    public static boolean isActive(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnectedOrConnecting();
        } catch (Throwable err) {
            return false;
        }
    }
}
