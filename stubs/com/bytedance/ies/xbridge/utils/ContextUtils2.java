/*
 * Stand-in for the xbridge context helper (com.bytedance.ies.xbridge.utils, can't be had): the Activity
 * a context is or wraps, or null.
 */
package com.bytedance.ies.xbridge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class ContextUtils2 {
    private ContextUtils2() {
    }

    public static Activity findActivityOrNull(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            if (!(c instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                return null;
            }
            c = base;
        }
        return null;
    }

    public static Activity getActivity(Context context) {
        return findActivityOrNull(context);
    }
}
