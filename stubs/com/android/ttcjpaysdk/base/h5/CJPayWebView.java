/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) web view: the WebView the
 * cashier's pages load in.
 */
package com.android.ttcjpaysdk.base.h5;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CJPayWebView extends WebView {
    public CJPayWebView(Context context) {
        super(context);
    }

    public CJPayWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
