/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) base fragment: a cashier
 * panel. It inflates the panel's layout, hands it to its init hooks, and tells the panel transitions
 * its view (u), its height in dp (v) and whether it is shown full screen (p).
 */
package com.android.ttcjpaysdk.base.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    /** Set once the panel's view has been created. */
    public boolean viewCreated;
    private boolean fullScreen;

    public abstract int getLayoutId();

    public abstract void beforeInitViews();

    public abstract void initViews(View view, Bundle savedInstanceState);

    public abstract void initActions(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /** The panel's view, null before it is created. */
    public View u() {
        return getView();
    }

    /** The panel's height in dp as its layout sets it, or -1 while it has no fixed height. */
    public int v() {
        View view = getView();
        if (view == null || view.getLayoutParams() == null || view.getLayoutParams().height <= 0) {
            return -1;
        }
        return Math.round(view.getLayoutParams().height / view.getResources().getDisplayMetrics().density);
    }

    /** Whether the panel now shows full screen (after a gesture changed it). */
    public void p(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /** The panel's own enter animation style, -1 when it has none. */
    public int c() {
        return -1;
    }

    /** The panel's own exit animation style, -1 when it has none. */
    public int j() {
        return -1;
    }
}
