/*
 * Stand-in for the Tencent ad SDK's (com.qq.e, GDT/YLH) GDTAdSdk: init records the app id; the stand-in
 * ads of this SDK load only after it. loadError() is the stand-in's shared load check.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class GDTAdSdk {
    private static volatile String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    /** Why a load for posId can't start, or null when it can. */
    public static AdError loadError(String posId) {
        if (TextUtils.isEmpty(appId)) {
            return new AdError(AdError.NOT_INIT, "GDTAdSdk not initialized");
        }
        if (TextUtils.isEmpty(posId)) {
            return new AdError(AdError.NO_PLACEMENT, "placement id is empty");
        }
        return null;
    }
}
