package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * The current network of the device (from the game SDK's context): whether there is one, and its
 * kind as the servers name it ("wifi", "2g", "3g", "4g", "5g", "mobile").
 */
public class NetworkUtils2 {

    /** The active network's kind: Android's type number and the access name. */
    public static class NetworkInfo2 {
        private final int type;
        private final String access;

        NetworkInfo2(int type, String access) {
            this.type = type;
            this.access = access;
        }

        public int getType() {
            return type;
        }

        public String getAccess() {
            return access;
        }
    }

    private static NetworkInfo active() {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = active();
        return info != null && info.isConnected();
    }

    public static NetworkInfo2 getNetworkInfo() {
        NetworkInfo info = active();
        if (info == null || !info.isConnected()) {
            return null;
        }
        return new NetworkInfo2(info.getType(), accessName(info));
    }

    private static String accessName(NetworkInfo info) {
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            default:
                return "mobile";
        }
    }

    /** The access name of the active network, or null when there is none. */
    public static String getNetworkAccess() {
        NetworkInfo2 info = getNetworkInfo();
        return info == null ? null : info.getAccess();
    }

    /** The access name for the "ac" request parameter: "none" without a network. */
    public static String getNetworkAccessType() {
        String access = getNetworkAccess();
        return access == null ? "none" : access;
    }

    /** The Wi-Fi MAC address the system gives out, or null. */
    public static String getMacAddress() {
        Context context = AppContext.getContext();
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }
}
