/*
 * Shows a web page inside a dialog fragment and tracks its load through three view states:
 * loading, error and success. show puts the URL into the fragment's arguments, and initArgument
 * reads it back. initView binds the views that initListener, initData and loadData then use, and
 * initData configures the WebView and its JS bridge before loadData starts the load. The WebView
 * clients switch between states as the page finishes or fails, and the shared loadingFail flag
 * stops a later onPageFinished from hiding an error. Through the bridge a page can close the
 * dialog or ask for common request parameters.
 */
package com.ss.union.game.sdk.core.base.personalProtection;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.webview.jsbridge.LGJsBridge;

import app.dialog.DialogBuilder;
import app.net3.ApiFacade;
import app.web.WebViewConfigurator;
import app.web.bridge.JsMessage;
import app.web.bridge.JsMessageHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the URL and initArgument reads it back.
     */
    private static final String KEY_URL = "key_url";
    private static final String JS_MESSAGE_TYPE_GET_COMMON_PARAMS = "GET_COMMON_PARAMS";
    /**
     * Prefix put in front of an incoming message type to form the type of the reply.
     */
    private static final String JS_MESSAGE_TYPE_NATIVE_REPLY = "__REPLY__";
    private static final String JS_MESSAGE_TYPE_CLOSE_WEB_VIEW = "CLOSE_WEBVIEW";

    private static final String TAG = "ProtocolFragment";
    private String url;
    private FrameLayout mViewContainer;
    private ImageView btnClose;
    private TextView btnReload;
    private WebView mWebView;
    private LinearLayout llError;

    private LinearLayout loadingLayout;
    /**
     * Set by loadErrorState and cleared by loadingState. onPageFinished checks it, so a failed
     * load never switches to the success view.
     */
    private boolean loadingFail;
    private LGPersonalWindowCallback windowCallback;

    @SuppressLint("JavascriptInterface")
    private void configWebView() {
        WebViewConfigurator.with(getActivity()).setEnabled(true)
                .apply(mWebView);
        WebSettings webSettings = mWebView.getSettings();
        // Remote debugging of web content follows the app's own debuggable flag, so it is on only
        // in debuggable builds.
        WebView.setWebContentsDebuggingEnabled(
                (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Allows an HTTPS page to load some HTTP subresources; the setting exists only from
            // API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        String oldUserAgent = mWebView.getSettings().getUserAgentString();
        // Keeps the default user agent and appends a suffix, e.g. "UA" becomes
        // "UA;/android_ohayoo_sdk".
        mWebView.getSettings().setUserAgentString(oldUserAgent + ";" + "/android_ohayoo_sdk");
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // 初始化js桥接
        initBridge(mWebView);
    }

    /**
     * 初始化JS Bridge
     */
    private void initBridge(WebView mWebView) {
        // The handler captures this single bridge, so replies go back through the same object that
        // received the message.
        final LGJsBridge bridge = new LGJsBridge();
        bridge.registerJsHandler(mWebView, new JsMessageHandler() {
            @Override
            public void onJsMessage(JsMessage message) {
                // A close request dismisses the dialog, a parameter request gets a reply, and any
                // other type is ignored.
                if (JS_MESSAGE_TYPE_CLOSE_WEB_VIEW.equals(message.type)) {
                    back();
                } else if (JS_MESSAGE_TYPE_GET_COMMON_PARAMS.equals(message.type)) {
                    // 将公共参数回传给JS
                    injectParamsToJs(bridge, message);
                }
            }
        });
    }

    private void injectParamsToJs(LGJsBridge bridge, JsMessage message) {
        injectParamsToJs(bridge, message, null);
    }

    /**
     * Reuses the incoming message as the reply: its data is replaced and its type is prefixed,
     * e.g. GET_COMMON_PARAMS becomes __REPLY__GET_COMMON_PARAMS.
     */
    private void injectParamsToJs(LGJsBridge bridge, JsMessage message, Map<String, Object> extraParams) {
        message.data = new JSONObject();
        try {
            message.type = JS_MESSAGE_TYPE_NATIVE_REPLY + message.type;
            // Keys are written in the order user_type, extras, then ApiFacade parameters, so a
            // later key with the same name overwrites an earlier one. putOpt skips null names and
            // values.
            message.data.putOpt("user_type", "DEVICE");
            if (extraParams != null && extraParams.size() > 0) {
                for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                    message.data.putOpt(entry.getKey(), entry.getValue());
                }
            }
            for (Map.Entry<String, String> entry : ApiFacade.getParams().entrySet()) {
                message.data.putOpt(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            // A failed put is only logged. The reply is still injected, holding the keys written
            // before the failure.
            e.printStackTrace();
        }
        bridge.injectJsByModel(mWebView, message);
    }

    /**
     * Shows the error view with a close button. Setting loadingFail makes onPageFinished keep this
     * view.
     */
    private void loadErrorState() {
        llError.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadingFail = true;
    }

    /**
     * Leaves loadingFail untouched; onPageFinished calls this only while the flag is false.
     */
    private void loadSuccessState() {
        mWebView.setVisibility(View.VISIBLE);
        llError.setVisibility(View.GONE);
        btnClose.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    private void loadingState() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The close button stays visible during loading. Clearing loadingFail lets the next
        // finished load show the page, which is how reload recovers from an error.
        btnClose.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        llError.setVisibility(View.GONE);
        loadingFail = false;
    }

    @Override
    public String getLayoutId() {
        return "lg_fragment_protocol";
    }

    /**
     * With a null URL, null is stored and later read back as the URL.
     */
    private static ProtocolFragment newInstance(String url) {
        ProtocolFragment fragment = new ProtocolFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void show(String url) {
        ProtocolFragment fragment = ProtocolFragment.newInstance(url);
        DialogBuilder builder = new DialogBuilder(fragment);
        // The dialog can be dismissed by cancel as well as by the close button or a close message.
        builder.setCancelable(true).show();
    }

    @Override
    public void back() {
        super.back();
    }

    @Override
    public boolean initArgument(Bundle bundle) {
        // Without arguments, url stays null; true is returned in both cases.
        if (bundle != null) {
            url = bundle.getString(KEY_URL);
        }
        return true;
    }

    @Override
    public void initData() {
        configWebView();
    }

    @Override
    public void initListener() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload runs loadData again, which resets to the loading state before loading the
                // same URL.
                loadData();
            }
        });
    }

    @Override
    public void initView() {
        mViewContainer = (FrameLayout) findViewById("lg_protocol_browser_container");
        fitStatusBar(mViewContainer);
        mWebView = (WebView) findViewById("lg_protocol_web_view");
        llError = (LinearLayout) findViewById("lg_protocol_load_error");
        btnClose = (ImageView) findViewById("lg_protocol_close");
        btnReload = (TextView) findViewById("lg_protocol_reload");
        loadingLayout = (LinearLayout) findViewById("lg_protocol_loading_layout");
    }

    @Override
    public void loadData() {
        // The state is set before loadUrl, so callbacks for this load find loadingFail cleared.
        loadingState();
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onBackPressed() {
        // Back first steps through the page history. It returns false once there is nothing to go
        // back to, leaving the back press to the caller.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean isShowStatusBar() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkMode() {
        return true;
    }

    public void setWindowCallback(LGPersonalWindowCallback windowCallback) {
        this.windowCallback = windowCallback;
    }

    public class MyWebChromeClient extends WebChromeClient {

        private MyWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    public class MyWebViewClient extends WebViewClient {

        private MyWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The page is shown only when no error was recorded and progress has reached 100;
            // otherwise the current view stays.
            if (!loadingFail && view.getProgress() == 100) {
                loadSuccessState();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String
                failingUrl) {
            // From API 23 the request-based overload below handles errors, so this older one
            // returns early and errors are not handled twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            loadErrorState();
        }

        @Override
        @TargetApi(23)
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a main-frame failure switches to the error view; a failed image or script
            // leaves the page visible.
            if (request.isForMainFrame()) {
                loadErrorState();
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler
                sslErrorHandler, SslError sslError) {
            // Any SSL error cancels the request instead of proceeding.
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL, so a URL not starting with
            // http does nothing. An http or https URL stays in this WebView.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                return true;
            }
            return false;
        }
    }

}
