/*
 * Stand-in for the growth SDK's com.bytedance.pangrowth.reward.api.AbsRedPackageFunc (not to be had):
 * the host's handlers for content-SDK buttons, micro-app buttons, schemas and pendant taps. The
 * defaults open a schema (and a micro-app button's schema) with the system, an ACTION_VIEW intent,
 * and answer whether an app took it; content-SDK buttons do nothing and pendant taps have no listener.
 */
package com.bytedance.pangrowth.reward.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.alralin.reward.api.IAlralinPendantClickListener;
import com.bytedance.pangrowth.reward.DpSDKClickType;

import java.util.Map;

public abstract class AbsRedPackageFunc {
    public void clickDPButton(Context context, DpSDKClickType type, Map<String, String> extra) {
    }

    public void clickMicroAppButton(Context context, String openSchema) {
        openSchema(context, openSchema);
    }

    public boolean openSchema(Context context, String schema) {
        if (context == null || schema == null || schema.isEmpty()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schema));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public IAlralinPendantClickListener pendantClickListenerProvider() {
        return null;
    }
}
