/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) H5 page activity: a cashier
 * web page. It loads the URL it was opened with (the "url" extra; w1()), in a CJPayWebView with the
 * wallet's chrome client (file chooser, camera prompt), and hosts the cashier page methods: the
 * page's messages to window "ttcjpay" (call(name, params, callbackId)) go to the GaltaNorJsbHandler
 * method of that name through its BridgeRegistry, and each answer goes back to the page's
 * ttcjpay.onResult(callbackId, result). It keeps the page state the methods set (capture allowed,
 * back closes the page, a back-block prompt, the prefetch key, the source, the pending WeChat H5
 * payment call), its init times (start, create, url load) for ttcjpay.getH5InitTime, and runs
 * camera/album intents for the page, handing each result to its listener.
 */
package com.android.ttcjpaysdk.base.h5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.ads.host.AdHost;
import app.bridge.AdSession;
import app.bridge.BridgeResult;
import app.h5.timing.AdItem;
import app.h5.timing.H5InitTimeStatistics;
import app.image.ActivityResultListener;
import app.image.GaltaNorJsbHandler;
import app.monitor.AdConfig2;
import galtanor.sdk.base.core.annotation.BridgeRegistry;
import wallet.webview.monitor.H5ActivityRegistry;
import wallet.webview.monitor.H5ChromeClient;
import wallet.webview.monitor.UrlWhitelistChecker;

public class CJPayH5Activity extends Activity implements AdHost {
    /** The page's source (e.g. "pay_new_card" for a bind-card page opened from the pay flow). */
    public String pageSource = "";
    /** The page call waiting for the WeChat H5 payment's result. */
    public AdSession wxH5PaySession;

    private final Map<Integer, ActivityResultListener> resultListeners = new HashMap<>();
    private boolean captureEnabled = true;
    private boolean backClosesPage;
    private String prefetchKey;

    private CJPayWebView webView;
    private H5ChromeClient chromeClient;
    private GaltaNorJsbHandler jsbHandler;
    private BridgeRegistry bridge;
    private final AdConfig2 config = new AdConfig2();
    private final H5InitTimeStatistics state = new H5InitTimeStatistics();
    private String sessionId = UUID.randomUUID().toString();
    private AdSession hostSession;
    private String[] backBlock;
    private int status;
    private int mode;
    private List<String> tags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state.startTime = System.currentTimeMillis();
        Intent intent = getIntent();
        config.context = this;
        config.merchantId = intent.getStringExtra("merchant_id");
        config.setAppId(intent.getStringExtra("app_id"));
        String source = intent.getStringExtra("source");
        pageSource = source == null ? "" : source;
        webView = new CJPayWebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        chromeClient = new H5ChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        jsbHandler = new GaltaNorJsbHandler(this, this);
        bridge = new BridgeRegistry(jsbHandler);
        webView.addJavascriptInterface(new PageBridge(), "ttcjpay");
        H5ActivityRegistry.register(this);
        state.domReadyTime = System.currentTimeMillis();
        if (!w1().isEmpty()) {
            state.endTime = System.currentTimeMillis();
            webView.loadUrl(w1());
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    /** Window "ttcjpay" in the page: its method calls. */
    public class PageBridge {
        @JavascriptInterface
        public void call(final String name, final String params, final String callbackId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dispatch(name, params, callbackId);
                }
            });
        }
    }

    private void dispatch(String name, String params, final String callbackId) {
        AdSession session = new AdSession() {
            @Override
            public Activity getActivity() {
                return CJPayH5Activity.this;
            }

            @Override
            public void onResult(BridgeResult result) {
                answer(callbackId, result);
            }
        };
        JSONObject values;
        try {
            values = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            session.sendResult(BridgeResult.failure("params not json"));
            return;
        }
        if (bridge == null || !bridge.call(name, values, session)) {
            session.sendResult(BridgeResult.failure("no method " + name));
        }
    }

    private void answer(String callbackId, BridgeResult result) {
        if (webView == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("code", result.getCode());
            json.put("msg", result.getMsg());
            json.put("data", result.getData() == null ? new JSONObject() : result.getData());
        } catch (JSONException ignored) {
        }
        webView.evaluateJavascript("window.ttcjpay && window.ttcjpay.onResult("
                + JSONObject.quote(callbackId) + "," + json + ")", null);
    }

    public String w1() {
        String url = getIntent() == null ? null : getIntent().getStringExtra("url");
        return url == null ? "" : url;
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
        } else if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (chromeClient != null) {
            chromeClient.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Back: the page's block prompt when it set one, else back in the page's history, else close. */
    @Override
    public void onBackPressed() {
        if (!backClosesPage && backBlock != null) {
            new AlertDialog.Builder(this).setTitle(backBlock[0]).setMessage(backBlock[1])
                    .setPositiveButton(backBlock[2], (d, w) -> finish())
                    .setNegativeButton(backBlock[3], null).show();
        } else if (!backClosesPage && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    // ---- AdHost: the page as the cashier page methods' host ----

    @Override
    public void release() {
        if (jsbHandler != null) {
            jsbHandler.destroy();
            jsbHandler = null;
            bridge = null;
        }
    }

    @Override
    public AdConfig2 getConfig() {
        return config;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void clearSession() {
        sessionId = UUID.randomUUID().toString();
        hostSession = null;
    }

    /** The page's back-block prompt (ttcjpay.backBlock): title, text, confirm and cancel words. */
    @Override
    public void reportEvent(String title, String text, int policy, String confirm, String cancel, String animation) {
        backBlock = policy == 0 || TextUtils.isEmpty(title) ? null : new String[]{title, text, confirm, cancel};
    }

    @Override
    public Map<String, String> buildParams(String category, String action) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("category", category);
        params.put("action", action);
        params.put("source", pageSource);
        params.put("merchant_id", config.merchantId == null ? "" : config.merchantId);
        params.put("app_id", config.getAppId() == null ? "" : config.getAppId());
        return params;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void setResult(int result, String sessionId, String url) {
        setResult(result, new Intent().putExtra("session_id", sessionId).putExtra("url", url));
    }

    @Override
    public void setTags(List<String> tags) {
        this.tags = tags == null ? new ArrayList<String>() : tags;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setUrl(String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** Only the cashier's own domains open in place. */
    @Override
    public boolean isAllowed(String url) {
        return UrlWhitelistChecker.isAllowedUrl(url);
    }

    @Override
    public String getSource() {
        return pageSource;
    }

    @Override
    public void onItemClick(AdItem item) {
        setTitle(item.title);
        setUrl(item.url);
    }

    @Override
    public void setTitle(String title) {
        if (title != null) {
            super.setTitle((CharSequence) title);
        }
    }

    @Override
    public void setSession(AdSession session) {
        hostSession = session;
    }

    @Override
    public H5InitTimeStatistics getState() {
        return state;
    }

    @Override
    public void show() {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getPageUrl() {
        return w1();
    }

    @Override
    public void hide() {
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public Intent createIntent(AdItem item, AdConfig2 config2) {
        return new Intent(this, CJPayH5Activity.class).putExtra("url", item.url)
                .putExtra("merchant_id", config2 == null ? null : config2.merchantId)
                .putExtra("app_id", config2 == null ? null : config2.getAppId())
                .putExtra("source", pageSource);
    }
}
