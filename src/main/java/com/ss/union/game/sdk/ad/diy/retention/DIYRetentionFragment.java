package com.ss.union.game.sdk.ad.diy.retention;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.util.ActivityUtils;

/**
 * The DIY reward video's retention prompt: when the user tries to leave before the reward, it
 * tells how many seconds are left and asks whether to keep watching. The callback hears the
 * show (a), keep watching (b), a close of the prompt (c) and giving up the reward (d).
 */
public class DIYRetentionFragment {

    public interface d_2 {
        void a();

        void b();

        void c();

        void d();
    }

    public static void b(long remainingSeconds, final d_2 callback) {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            callback.c();
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("再观看" + remainingSeconds + "秒即可获得奖励")
                .setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.b();
                    }
                })
                .setNegativeButton("放弃奖励", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.d();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        callback.c();
                    }
                })
                .create();
        dialog.show();
        callback.a();
    }
}
