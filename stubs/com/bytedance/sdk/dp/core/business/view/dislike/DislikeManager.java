/*
 * Stand-in for the content SDK's dislike popup manager (com.bytedance.sdk.dp.core.business.view.dislike),
 * which can't be had: shows the dislike panel by the tapped view; a tap on it confirms.
 */
package com.bytedance.sdk.dp.core.business.view.dislike;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public final class DislikeManager {
    private static final DislikeManager INSTANCE = new DislikeManager();

    private DislikeManager() {
    }

    public static DislikeManager getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, View anchor, final DPDislikeRelativeLayout.a_2 callback) {
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        DPDislikeRelativeLayout panel = new DPDislikeRelativeLayout(activity);
        final PopupWindow popup = new PopupWindow(panel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (callback != null) {
                    callback.call();
                }
            }
        });
        popup.showAsDropDown(anchor, 0, 0, Gravity.END);
    }
}
