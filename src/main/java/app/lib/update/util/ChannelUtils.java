package app.lib.update.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/** The client facts an update stat carries: OS version and the network the package came over. */
public class ChannelUtils {

    public static String getClientInfo(Context context) {
        String network = "none";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            network = String.valueOf(info.getTypeName()).toLowerCase();
        }
        return "android " + Build.VERSION.RELEASE + "; " + network;
    }
}
