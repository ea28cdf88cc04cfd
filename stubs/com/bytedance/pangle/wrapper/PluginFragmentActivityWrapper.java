/*
 * Stand-in for the plugin framework's (com.bytedance.pangle) activity wrapper, which can't be had:
 * the context a plugin's screen runs in, holding the host activity it was opened from.
 */
package com.bytedance.pangle.wrapper;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

public class PluginFragmentActivityWrapper extends FragmentActivity {
    private final Activity originActivity;

    public PluginFragmentActivityWrapper(Activity originActivity) {
        this.originActivity = originActivity;
    }

    public Activity getOriginActivity() {
        return originActivity;
    }
}
