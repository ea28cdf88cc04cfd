/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) H5 page activity: a cashier
 * web page; w1() is the URL it was opened with (the "url" extra), by which open pages are found and
 * closed. It keeps the page's state the page methods set (capture allowed, back closes the page, the
 * prefetch key, the source, the pending WeChat H5 payment call) and runs camera/album intents for
 * the page, handing each result to its listener.
 */
package com.android.ttcjpaysdk.base.h5;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import app.bridge.AdSession;
import app.image.ActivityResultListener;

public class CJPayH5Activity extends Activity {
    /** The page's source (e.g. "pay_new_card" for a bind-card page opened from the pay flow). */
    public String pageSource = "";
    /** The page call waiting for the WeChat H5 payment's result. */
    public AdSession wxH5PaySession;

    private final Map<Integer, ActivityResultListener> resultListeners = new HashMap<>();
    private boolean captureEnabled = true;
    private boolean backClosesPage;
    private String prefetchKey;

    public String w1() {
        String url = getIntent() == null ? null : getIntent().getStringExtra("url");
        return url == null ? "" : url;
    }

    public String getPageUrl() {
        return w1();
    }

    public void setCaptureEnabled(boolean enabled) {
        captureEnabled = enabled;
    }

    public boolean isCaptureEnabled() {
        return captureEnabled;
    }

    /** When set, back closes the page instead of going back in its history. */
    public void setBackClosesPage(boolean closes) {
        backClosesPage = closes;
    }

    public boolean isBackClosesPage() {
        return backClosesPage;
    }

    public void setPrefetchKey(String key) {
        prefetchKey = key;
    }

    public String getPrefetchKey() {
        return prefetchKey;
    }

    public void startForResult(Intent intent, int requestCode, ActivityResultListener listener) {
        resultListeners.put(requestCode, listener);
        try {
            startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            resultListeners.remove(requestCode);
            listener.onActivityResult(requestCode, RESULT_CANCELED, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultListener listener = resultListeners.remove(requestCode);
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
