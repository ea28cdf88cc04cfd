/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) H5 page activity: a cashier
 * web page; w1() is the URL it was opened with (the "url" extra), by which open pages are found and
 * closed.
 */
package com.android.ttcjpaysdk.base.h5;

import android.app.Activity;

public class CJPayH5Activity extends Activity {
    public String w1() {
        String url = getIntent() == null ? null : getIntent().getStringExtra("url");
        return url == null ? "" : url;
    }
}
