/*
 * Extends WebView and forwards each of its five constructors unchanged, adding no state or
 * behaviour, plus a static helper that derives a new context from a given one.
 */
package com.ss.union.game.sdk.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FixedWebView extends WebView {

    // Returns a context based on an empty configuration.
    public static Context createDefaultConfigContext(Context context) {
        // Context.createConfigurationContext exists only from API 17, so this call needs that
        // level at runtime.
        return context.createConfigurationContext(new Configuration());
    }

    public FixedWebView(Context context) {
        super(context);
    }

    public FixedWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FixedWebView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * The WebView constructor taking a style resource was added in API 21, which this annotation
     * records.
     */
    @TargetApi(21)
    public FixedWebView(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
    }

    public FixedWebView(Context context, AttributeSet attributeSet, int defStyle, boolean isPrivateBrowsing) {
        super(context, attributeSet, defStyle, isPrivateBrowsing);
    }
}
