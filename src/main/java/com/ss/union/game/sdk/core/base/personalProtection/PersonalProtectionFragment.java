/*
 * Shows the personal-protection settings page in a WebView inside a dialog fragment. show wraps a
 * new instance, which carries the URL in its arguments, in a DialogBuilder. The fragment's setup
 * methods find the views, configure the WebView and its JS bridge, wire the close and reload
 * buttons, and load the URL. The page talks to native code through JS messages: close, read or set
 * the personalized-ads switch, fetch common parameters, and log out. Three view states (loading,
 * success, error) swap the web view, the error panel, the close button and the loading layout, and
 * loadingFail keeps a failed load from being shown as a success.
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
import app.mvp.Presenter;
import app.net3.ApiFacade;
import app.util.SpUtils;
import app.util.reflect.ReflectException;
import app.util.reflect.ReflectFactory;
import app.web.WebViewConfigurator;
import app.web.bridge.JsMessage;
import app.web.bridge.JsMessageHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息保护设置
 */
public class PersonalProtectionFragment extends BaseFragment<Object, Presenter> {
    private final static String KEY_URL = "key_url";
    /**
     * JSON key used both in replies to the page and when reading the page's SET request.
     */
    private static final String KEY_MEDIAN_AD_SWITCH = "open";

    private final static String TAG = "PersonalProtectionFragment";

    /**
     * 根据url 加载webview
     */
    private String url;

    private FrameLayout mViewContainer;

    private WebView mWebView;

    private LinearLayout llError;
    private ImageView btnClose;
    private TextView btnReload;

    private LinearLayout loadingLayout;

    /**
     * Set by loadErrorState and cleared by loadingState, so onPageFinished does not switch to the
     * success view after an error in the same load.
     */
    private boolean loadingFail;

    /**
     * Reply messages reuse the request type with this prefix, for example GET_COMMON_PARAMS
     * becomes __REPLY__GET_COMMON_PARAMS.
     */
    private static final String JS_MESSAGE_TYPE_NATIVE_REPLY = "__REPLY__";

    private static final String JS_MESSAGE_TYPE_CLOSE_WEB_VIEW = "CLOSE_WEBVIEW";

    private static final String JS_MESSAGE_TYPE_GET_PERSONALIZED_STATUS = "GET_PERSONALIZED_STATUS";

    private static final String JS_MESSAGE_TYPE_SET_PERSONALIZED_STATUS = "SET_PERSONALIZED_STATUS";

    private static final String JS_MESSAGE_TYPE_GET_COMMON_PARAMS = "GET_COMMON_PARAMS";

    private static final String JS_MESSAGE_TYPE_SHORT_EPISODE_LOGOUT = "SHORT_EPISODE_LOGOUT";



    private LGPersonalWindowCallback windowCallback;



    /**
     * Needs mWebView, so it can only run after initView has looked up the views. It enables remote
     * WebView debugging only when the host app is built debuggable, and allows mixed content in
     * compatibility mode on API 21 and later.
     */
    @SuppressLint("JavascriptInterface")
    private void configWebView() {
        WebViewConfigurator.with(
                getActivity()
        )
                .setEnabled(true)
                .apply(mWebView);
        WebSettings webSettings = mWebView.getSettings();
        WebView.setWebContentsDebuggingEnabled(
                (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Appends ";/android_portal_sdk" to the default user agent so the page can recognize this
        // SDK container.
        String userAgent = mWebView.getSettings().getUserAgentString();
        mWebView.getSettings().setUserAgentString(userAgent + ";" + "/android_portal_sdk");
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        initBridge(mWebView);
    }

    private void initBridge(WebView webView) {
        final LGJsBridge bridge = new LGJsBridge();
        // Every page message arrives here. Types that match no branch are ignored.
        bridge.registerJsHandler(webView, new JsMessageHandler() {
            @Override
            public void onJsMessage(JsMessage jsMessage) {

                if (JS_MESSAGE_TYPE_CLOSE_WEB_VIEW.equals(jsMessage.type)) {
                    back();
                }else if (JS_MESSAGE_TYPE_GET_PERSONALIZED_STATUS.equals(jsMessage.type)){
                    Map<String, Object> map = new HashMap<>();
                    // Only the stored value "0" reports the switch as off. The default "-1" and
                    // any other value report it as on.
                    if ("0".equals(SpUtils.getInstance().getString("lg_personal_ads_type", "-1"))) {
                        map.put(KEY_MEDIAN_AD_SWITCH, false);
                    }else {
                        map.put(KEY_MEDIAN_AD_SWITCH, true);
                    }
                    injectParamsToJs(bridge,jsMessage,map);
                } else if (JS_MESSAGE_TYPE_SET_PERSONALIZED_STATUS.equals(jsMessage.type)){
                    setMedianAdSwitch(jsMessage);
                }else if (JS_MESSAGE_TYPE_GET_COMMON_PARAMS.equals(jsMessage.type)){
                    injectParamsToJs(bridge,jsMessage);
                }else if (JS_MESSAGE_TYPE_SHORT_EPISODE_LOGOUT.equals(jsMessage.type)){
                    // The callback comes from the service singleton. A null callback still closes
                    // the page.
                    LGPersonalWindowCallback callback = LGPersonalProtectionServiceImpl.getInstance().getPersonalWindowCallback();
                    if (callback != null){
                        callback.onExitLogin();
                    }
                    back();
                }
            }
        });
    }




    private void injectParamsToJs(LGJsBridge bridge, JsMessage jsMessage) {
        injectParamsToJs(bridge, jsMessage, null);
    }

    /**
     * Marks the load as failed and shows the error panel together with the close button.
     */
    private void loadErrorState() {
        llError.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadingFail = true;
    }

    private void loadSuccessState() {
        llError.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Starts a load, or a reload from the retry button. The loading layout and the close button
     * stay visible, and the failure flag is cleared.
     */
    private void loadingState() {
        llError.setVisibility(View.GONE);
        mWebView.setVisibility(View.GONE);
        btnClose.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingFail = false;
    }

    /**
     * The URL goes through the Bundle arguments, and initArgument reads it back.
     */
    private static PersonalProtectionFragment newInstance(String url, LGPersonalWindowCallback windowCallback) {
        PersonalProtectionFragment browserFragment = new PersonalProtectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        browserFragment.setArguments(bundle);
        browserFragment.setWindowCallback(windowCallback);
        return browserFragment;
    }

    private void setMedianAdSwitch(JsMessage jsMessage){
        // optBoolean returns false when the key is missing or not a boolean, so a request without
        // "open" turns the switch off.
        Boolean open =  jsMessage.data.optBoolean(KEY_MEDIAN_AD_SWITCH);
        try{
            // The mediation ad service is reached by reflection, so this module does not depend on
            // it directly. If the lookup or the call fails, the request is dropped without a
            // reply.
            ReflectFactory.forClass("com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl")
                    .call("getInstance")
                    .call("configPersonalAdsSwitchIsOn", open);
        }catch (ReflectException e){

        }
    }

    /**
     * Shows a new fragment in a cancelable dialog. Each call creates its own instance.
     */
    public static void show(String url, LGPersonalWindowCallback windowCallback) {
        DialogBuilder dialogBuilder = new DialogBuilder(newInstance(url, windowCallback));
        dialogBuilder.setCancelable(true);
        dialogBuilder.show();
    }

    @Override
    public void back() {
        super.back();
    }

    @Override
    public boolean initArgument(Bundle arguments) {
        if (arguments != null) {
            url = arguments.getString(KEY_URL);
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
                loadData();
            }
        });

    }

    @Override
    public void initView() {
        mViewContainer = findViewById("lg_personal_protection_browser_container");
        fitStatusBar(mViewContainer);
        mWebView = findViewById("lg_personal_protection_web_view");
        llError = findViewById("lg_personal_protection_load_error");
        btnClose = findViewById("lg_personal_protection_close");
        btnReload = findViewById("lg_personal_protection_reload");
        loadingLayout = findViewById("lg_personal_protection_loading_layout");

    }

    @Override
    public String getLayoutId() {
        return "lg_fragment_personal_protection";
    }

    @Override
    public void loadData() {
        // Switches to the loading state before loading, so the failure flag from an earlier
        // attempt is cleared.
        loadingState();
        mWebView.loadUrl(url);
    }

    @Override
    public boolean isShowStatusBar() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkMode() {
        return true;
    }

    /**
     * Back navigates inside the WebView history first. False lets the caller handle back when
     * there is no history left.
     */
    @Override
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void setWindowCallback(LGPersonalWindowCallback windowCallback) {
        this.windowCallback = windowCallback;
    }





    /**
     * 向页面注入回调内容
     *
     * @param jsMessage js 消息
     * @param params    额外参数
     */

    private void injectParamsToJs(LGJsBridge bridge, JsMessage jsMessage, Map<String, Object> params) {
        // Replaces the incoming data, so fields the page sent are not echoed back.
        jsMessage.data = new JSONObject();
        try {
            // The type gets the reply prefix before any put that could throw, so even a partial
            // reply is still marked as a reply.
            jsMessage.type = JS_MESSAGE_TYPE_NATIVE_REPLY + jsMessage.type;
            jsMessage.data.putOpt("user_type","DEVICE");

            if (params != null && params.size() > 0) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    jsMessage.data.putOpt(entry.getKey(), entry.getValue());
                }
            }
            // Common API parameters are added last and overwrite same-named keys from user_type or
            // params. putOpt skips null keys and values.
            for (Map.Entry<String,String> entry:ApiFacade.getParams().entrySet()){
                jsMessage.data.putOpt(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }



        // The reply is sent even if building the JSON threw partway through.
        bridge.injectJsByModel(mWebView, jsMessage);

    }



    public class MyWebViewClient extends WebViewClient {

        private MyWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning false keeps the load in the WebView. Every URL that starts with http,
            // including https, loads normally, and any other scheme is blocked.
            return !(url.startsWith("http") || url.startsWith("https"));
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // From API 23 the WebResourceRequest overload below reports errors, so this older
            // callback exits there to avoid handling the same error twice.
            if (Build.VERSION.SDK_INT >= 23) {
                return;
            }
            loadErrorState();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The load is cancelled on any certificate error. No dialog is shown and the page does
            // not continue.
            sslErrorHandler.cancel();
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failed sub-resources such as images leave the page visible. Only a main-frame
            // failure shows the error panel.
            if (request.isForMainFrame()) {
                loadErrorState();
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The success view appears only when no error was recorded for this load and progress
            // has reached 100. A page that ends at 80 after an error stays in the error state.
            if (!loadingFail && view.getProgress() == 100) {
                loadSuccessState();
            }
        }

    }

    /**
     * Passes progress and title events on to the default handling without changes.
     */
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

}
