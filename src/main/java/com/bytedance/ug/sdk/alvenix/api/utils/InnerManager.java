package com.bytedance.ug.sdk.alvenix.api.utils;

import android.content.Context;

import app.common.AppContext;

/**
 * The reward SDK's own view of the application context: the one the app keeps in AppContext.
 */
public class InnerManager {

    public static Context getContext() {
        return AppContext.INSTANCE.getContext();
    }
}
