/*
 * Connects a WebView to page JavaScript in both directions. registerJsHandler turns on JavaScript
 * and exposes a JsMessageReceiver under the configured interface name. Its postMessage parses each
 * JSON string into a JsMessage and hands messages that have a type to the handler on the main
 * thread. injectJsByModel goes the other way: it wraps a JsMessage's JSON in a window.postMessage
 * call and runs it through injectJs as a javascript: URL.
 */
package com.ss.union.game.sdk.common.webview.jsbridge;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.util.MainThread2;
import app.util.log.Logger2;
import app.web.bridge.JsMessage;
import app.web.bridge.JsMessageHandler;

/**
 * JS交互实现类
 */
@Keep
public class LGJsBridge {

    private static final String DEFAULT_BRIDGE_INTERFACE_NAME = "WebViewJavascriptBridge";
    private static final String TAG = "LGJsBridge";
    private String jsInterfaceName;

    public LGJsBridge() {
    }

    public LGJsBridge(String jsInterfaceName) {
        this.jsInterfaceName = jsInterfaceName;
    }

    private String getJsInterfaceName() {
        // A null or empty name from either constructor falls back to WebViewJavascriptBridge, the
        // global object name through which the page calls postMessage.
        return TextUtils.isEmpty(jsInterfaceName) ? DEFAULT_BRIDGE_INTERFACE_NAME : jsInterfaceName;
    }

    /**
     * Posts to the page's own window with location.origin as target origin, so the page's message
     * listeners receive the stringified JSON.
     */
    private String getTemplateJs(@NonNull JsMessage model) {
        //必须要有一个固定的格式
        return "window.postMessage(JSON.stringify(" + model.toJsonString() + "), location.origin);";
    }

    /**
     * 针对容器开启js的交互
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void openJsEnabled(WebView webView) {
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            try {
                settings.setJavaScriptEnabled(true);// 使容器所嵌入的网页可以执行JavaScript脚本
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            print("settings is null");
        }
    }

    private static void print(String msg) {
        Logger2.e(TAG, msg);
    }


    /**
     * 注入一个js方法用于调用
     *
     * @param js
     */
    public void injectJs(WebView webView, String js) {
        if (webView == null) {
            print("webView is null...");
            return;
        }
        // Loading a javascript: URL runs the script in the current page instead of navigating
        // away.
        webView.loadUrl("javascript:" + js);
    }


    /**
     * 注入一个js方法用于调用
     *
     * @param callbackModel
     */
    public void injectJsByModel(WebView webView, JsMessage callbackModel) {
        String templateJs = getTemplateJs(callbackModel);
        print("templateJs = " + templateJs);
        injectJs(webView, templateJs);
    }


    /**
     * 注册js消息监听
     *
     * @param webView
     * @param messageHandler
     */
    public void registerJsHandler(WebView webView, JsMessageHandler messageHandler) {
        if (webView == null) {
            print("webView is null...");
            return;
        }
        JsMessageReceiver jsMessageReceiver = new JsMessageReceiver(messageHandler);
        // JavaScript must be on for the interface to be callable. A failure to enable it is only
        // logged, and the interface is still added.
        openJsEnabled(webView);
        webView.addJavascriptInterface(jsMessageReceiver, getJsInterfaceName());
    }

    public static class JsMessageReceiver {
        private JsMessageHandler handler;

        public JsMessageReceiver(JsMessageHandler handler) {
            this.handler = handler;
        }

        @JavascriptInterface
        public void postMessage(String json) {
            print("postMessage json = " + json);
            JsMessage jsBridgeModel = new JsMessage();
            jsBridgeModel.parse(json);
            // Messages left without a type after parsing are logged and dropped before reaching
            // the handler.
            if (TextUtils.isEmpty(jsBridgeModel.type)) {
                print("jsBridgeModel.type is null...");
                return;
            }
            if (handler != null) {
                // JavascriptInterface methods run on a WebView background thread, so the handler
                // call is posted to the main thread.
                MainThread2.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onJsMessage(jsBridgeModel);
                    }
                });
            }
        }

    }
}
