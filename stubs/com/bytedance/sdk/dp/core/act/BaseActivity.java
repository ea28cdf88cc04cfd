/*
 * Stand-in for the content SDK's base activity (com.bytedance.sdk.dp.core.act.BaseActivity), which
 * can't be had: sets up the window, shows the layout the subclass gives (a layout id or a View) and
 * places widget fragments into containers.
 */
package com.bytedance.sdk.dp.core.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

public abstract class BaseActivity extends AppCompatActivity {

    /** The page's layout: a layout resource id (Integer) or a View. */
    public abstract Object getLayoutId();

    /** Adjusts the window before the layout is set (cut-outs, status bar). */
    public void setupWindow(Window window) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow(getWindow());
        Object layout = getLayoutId();
        if (layout instanceof View) {
            setContentView((View) layout);
        } else if (layout instanceof Integer) {
            setContentView((Integer) layout);
        }
    }

    /** Shows the fragment in the container with the given id, replacing what was there. */
    public void loadFragment(int containerId, Fragment fragment) {
        if (fragment == null || isFinishing()) {
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
