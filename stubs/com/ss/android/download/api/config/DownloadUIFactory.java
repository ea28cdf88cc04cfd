// Stand-in for the downloader library's UI hooks (com.ss.android.download.api, not served): notification, dialog and toast.
package com.ss.android.download.api.config;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadAlertDialogInfo;

public interface DownloadUIFactory {
    Notification buildNotification(NotificationCompat.Builder builder);

    Dialog showAlertDialog(DownloadAlertDialogInfo info);

    void showToastWithDuration(int type, Context context, DownloadModel downloadModel, String content, Drawable drawable, int duration);
}
