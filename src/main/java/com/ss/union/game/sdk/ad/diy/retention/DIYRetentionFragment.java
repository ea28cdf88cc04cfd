package com.ss.union.game.sdk.ad.diy.retention;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.util.ActivityUtils;

/**
 * The DIY reward video's retention prompt: when the user tries to leave before the reward, it
 * tells how many seconds are left and asks whether to keep watching. The callback hears the
 * show, keep watching, a close of the prompt and giving up the reward.
 */
public class DIYRetentionFragment {

    public interface RetentionCallback {
        void onShow();

        void onContinue();

        void onClose();

        void onGiveUp();
    }

    public static void show(long remainingSeconds, final RetentionCallback callback) {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            callback.onClose();
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("再观看" + remainingSeconds + "秒即可获得奖励")
                .setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onContinue();
                    }
                })
                .setNegativeButton("放弃奖励", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onGiveUp();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        callback.onClose();
                    }
                })
                .create();
        dialog.show();
        callback.onShow();
    }
}
