// Stand-in for the app-downloader's notification check (com.ss.android.socialbase.appdownloader, not served).
package com.ss.android.socialbase.appdownloader.notification;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.ss.android.socialbase.downloader.downloader.Downloader;

public class NotificationPermissionHelper {
    public static boolean isNotificationEnabled() {
        Downloader downloader = Downloader.getInstance(null);
        return isNotificationEnabled(downloader.getContext());
    }

    public static boolean isNotificationEnabled(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
