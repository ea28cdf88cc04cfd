// Stand-in for the downloader library's default UI hooks (com.ss.android.download.api, not served): a plain AlertDialog and a Toast.
package com.ss.android.download.api.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.ss.android.download.api.config.DownloadUIFactory;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadAlertDialogInfo;

public class DefaultDownloadUIFactory implements DownloadUIFactory {
    @Override
    public Notification buildNotification(NotificationCompat.Builder builder) {
        return builder.build();
    }

    @Override
    public Dialog showAlertDialog(final DownloadAlertDialogInfo info) {
        if (info == null || info.mContext == null) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(info.mContext)
                .setTitle(info.mTitle)
                .setMessage(info.mMessage)
                .setPositiveButton(info.mPositiveBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (info.mDialogStatusChangedListener != null) {
                            info.mDialogStatusChangedListener.onPositiveBtnClick(dialog);
                        }
                    }
                })
                .setNegativeButton(info.mNegativeBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (info.mDialogStatusChangedListener != null) {
                            info.mDialogStatusChangedListener.onNegativeBtnClick(dialog);
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(info.mCancelableOnTouchOutside);
        dialog.show();
        return dialog;
    }

    @Override
    public void showToastWithDuration(int type, Context context, DownloadModel downloadModel, String content, Drawable drawable, int duration) {
        if (context != null && content != null) {
            Toast.makeText(context, content, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
