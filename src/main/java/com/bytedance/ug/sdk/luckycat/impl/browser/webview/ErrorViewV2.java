package com.bytedance.ug.sdk.luckycat.impl.browser.webview;

import android.content.Context;
import android.graphics.Color;

/**
 * The second error view style (error_view_style=v2): a darker page whose back key closes the page
 * instead of going back in the web history.
 */
public class ErrorViewV2 extends ErrorView {
    public ErrorViewV2(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#FF161823"));
        message.setTextColor(Color.WHITE);
    }

    @Override
    public boolean canClose() {
        return isShowing();
    }
}
