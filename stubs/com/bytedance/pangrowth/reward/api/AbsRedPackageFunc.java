/*
 * Stand-in for the growth SDK's com.bytedance.pangrowth.reward.api.AbsRedPackageFunc (not to be had):
 * the host's handlers for content-SDK buttons, micro-app buttons, schemas and pendant taps. The
 * defaults handle nothing: schemas are left to the SDK and pendant taps have no listener.
 */
package com.bytedance.pangrowth.reward.api;

import android.content.Context;

import com.bytedance.alralin.reward.api.IAlralinPendantClickListener;
import com.bytedance.pangrowth.reward.DpSDKClickType;

import java.util.Map;

public abstract class AbsRedPackageFunc {
    public void clickDPButton(Context context, DpSDKClickType type, Map<String, String> extra) {
    }

    public void clickMicroAppButton(Context context, String openSchema) {
    }

    public boolean openSchema(Context context, String schema) {
        return false;
    }

    public IAlralinPendantClickListener pendantClickListenerProvider() {
        return null;
    }
}
