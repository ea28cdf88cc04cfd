/*
 * Stand-in for the content SDK's base activity (com.bytedance.sdk.dp.core.act.BaseActivity), which
 * can't be had: a screen that styles its window, shows the layout it names and hosts widget
 * fragments in its containers.
 */
package com.bytedance.sdk.dp.core.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

public abstract class BaseActivity extends FragmentActivity {

    /** The content: a layout id (Integer) or a View; null sets none. */
    protected Object getLayoutId() {
        return null;
    }

    /** Styles the window before the content is set. */
    protected void initWindow(Window window) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initWindow(getWindow());
        super.onCreate(savedInstanceState);
        Object layout = getLayoutId();
        if (layout instanceof Integer) {
            setContentView((Integer) layout);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        }
    }

    /** Shows the fragment in the container, replacing what it held. */
    protected void loadFragment(int containerId, Fragment fragment) {
        if (fragment == null || isFinishing()) {
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
