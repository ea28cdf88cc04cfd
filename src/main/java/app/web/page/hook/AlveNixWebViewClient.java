/*
 * Acts as a WebView client that prepares the first page URL, serves resources from a local HTML
 * cache or another interceptor before the network, and reports page lifecycle and error events to
 * two listeners. loadUrl must run first, since it records the rewritten URL in loadedUrl, which
 * later error checks and resource events compare against. hostListener (a PageHook) receives every
 * start, finish, error and resource-source event. viewListener (an IViewListener) drives the
 * visible side: showing error views, reacting to cached HTML, and recreating the WebView after its
 * renderer dies. Registered web links are reloaded with the common headers from
 * AlveNixConfigManager.
 */
package app.web.page.hook;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.ug.sdk.alvenix.api.callback.IViewListener;
import com.bytedance.ug.sdk.alvenix.utils.LoadUrlUtils;
import com.bytedance.ug.sdk.alvenix.utils.Logger;
import com.bytedance.ug.sdk.alvenix.utils.UrlUtils;

import ads.manager.LizardHelper;
import lib.ug.sdk.impl.common.base.browser.BrowserConfigHolder;
import ads.manager.AlveNixConfigManager;
import i.g.a.c.prerender.HtmlManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AlveNixWebViewClient extends WebViewClient {
    /**
     * Receives every page, error and resource event; it starts as a fresh PageHook and can be
     * swapped through setHostListener.
     */
    public PageHook hostListener = new PageHook();
    /**
     * Bound to the main looper so the cached-HTML callback reaches viewListener on the UI thread,
     * even when interception runs on another thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    private IViewListener viewListener;

    /**
     * The URL actually handed to the WebView after addCsrParam; it stays null until loadUrl has
     * run.
     */
    private String loadedUrl;

    public AlveNixWebViewClient(Context context, IViewListener viewListener) {
        this.context = context;
        this.viewListener = viewListener;
    }

    /**
     * Returns the URL to load: without a non-empty bd_did it rebuilds the URL with _csr=1 as the
     * first query parameter, and with bd_did it returns the URL unchanged or with one fixed host
     * string replaced when isBoe is on.
     */
    private String addCsrParam(String originalUrl) {
        Uri uri = Uri.parse(originalUrl);
        String bdDid = uri.getQueryParameter("bd_did");
        if (bdDid == null || bdDid.isEmpty()) {
            // rebuild the url with _csr=1 followed by the original query parameters
            Map<String, String> queryParameterMap = new HashMap<>();
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            for (String queryParameterName : queryParameterNames) {
                queryParameterMap.put(queryParameterName, uri.getQueryParameter(queryParameterName));
            }

            // Scheme, encoded authority, path and fragment are copied as they are; only the query
            // is rebuilt.
            Uri.Builder builder = new Uri.Builder()
                    .scheme(uri.getScheme())
                    .encodedAuthority(uri.getEncodedAuthority())
                    .path(uri.getPath())
                    .fragment(uri.getFragment());

            builder.appendQueryParameter("_csr", "1"); // appended as the first parameter
            for (String key : queryParameterMap.keySet()) {
                builder.appendQueryParameter(key, queryParameterMap.get(key));
            }

            return builder.build().toString();
        }
        // If the bd_did parameter exists and boe is enabled,
        // the request will be replaced by boe-reward-api.bytedance.net
        if (AlveNixConfigManager.getInstance().isBoe()) {
            // A plain string replace, so the whole URL is searched and every occurrence of the
            // host text is swapped, not only the authority.
            return originalUrl.replace("reward-api.csjplatform.com", "boe-reward-api.bytedance.net");
        }
        return originalUrl;
    }

    /**
     * Shows the error view only when the failing request's path equals the path of loadedUrl, so
     * failures of images or scripts do not replace the page.
     */
    private void notifyHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (request == null || errorResponse == null) {
            return;
        }

        try {
            Uri requestUri = request.getUrl();
            if (requestUri == null) {
                return;
            }
            // Any exception thrown while parsing or comparing is caught below and only logged, so
            // an HTTP error can never break the callback chain.
            Uri currentUrl = Uri.parse(loadedUrl);
            if (currentUrl == null) {
                return;
            }

            String requestPath = requestUri.getPath();
            String currentPath = currentUrl.getPath();
            if (!TextUtils.isEmpty(requestPath) && requestPath.equals(currentPath)) {
                int statusCode = errorResponse.getStatusCode();
                if (viewListener != null) {
                    viewListener.showErrorView(view, statusCode);
                }
            }
        } catch (Throwable throwable) {
            Logger.d("AlveNixWebViewClient", throwable.getMessage(), throwable);
        }
    }

    /**
     * Entry point for the first load: it stores the rewritten URL before loading it, so that
     * notifyHttpError and onJsEvent can compare against it.
     */
    public void loadUrl(WebView webView, String url, Map<String, String> params) {
        loadedUrl = addCsrParam(url);
        LoadUrlUtils.loadUrl(webView, loadedUrl, params);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    /**
     * 设置页面事件监听
     *
     * @param listener 页面事件监听
     */
    public void setHostListener(PageHook listener) {
        this.hostListener = listener;
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Logs whether the callback ran on the main thread, then notifies hostListener before
        // viewListener, the same order onPageStarted uses.
        Logger.d("AlveNixWebViewClient", "onPageFinished url : " + url + "  is main thread : " + (Looper.getMainLooper() == Looper.myLooper()));
        if (hostListener != null) {
            hostListener.onNativeFinished(url);
        }
        if (viewListener != null) {
            viewListener.onWebViewPageFinished(view, url);
        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.d("AlveNixWebViewClient", "onPageStarted url : " + url + "  is main thread : " + (Looper.getMainLooper() == Looper.myLooper()));
        if (hostListener != null) {
            hostListener.onNativeStarted(url);
        }
        if (viewListener != null) {
            viewListener.onWebViewPageStarted(view, url);
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        super.onReceivedClientCertRequest(view, request);
    }

    /**
     * Forwards the error to hostListener only, then calls super; the framework's default passes
     * main-frame errors on to the legacy onReceivedError overload below, and that overload is what
     * shows the error view.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Logger.d("AlveNixWebViewClient", "onReceivedError url : " + request.getUrl() + "  error: " + error.getErrorCode() + " desc:" + error.getDescription() + "   is main thread : " + (Looper.getMainLooper() == Looper.myLooper()));
        if (hostListener != null) {
            hostListener.onReceivedError(view, request, error);
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Calls super first, then hostListener; notifyHttpError runs last and decides whether the
        // error belongs to the main page.
        Logger.d("AlveNixWebViewClient", "onReceivedHttpError url : " + request.getUrl() + "  error: " + errorResponse.getStatusCode() + "   is main thread : " + (Looper.getMainLooper() == Looper.myLooper()));
        super.onReceivedHttpError(view, request, errorResponse);
        if (hostListener != null) {
            hostListener.onHttpError(view, request, errorResponse);
        }
        notifyHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
        super.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The SslErrorHandler is handed to hostListener without being used here, so that listener
        // alone chooses how the error is answered.
        Logger.d("AlveNixWebViewClient", "onReceivedSslError url : " + error.getUrl() + "  error: " + error.toString() + "   is main thread : " + (Looper.getMainLooper() == Looper.myLooper()));
        if (hostListener != null) {
            hostListener.onSslError(view, handler, error);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // Returns true only when a viewListener exists to recreate the WebView; otherwise it
        // returns false and leaves the render-process loss unhandled.
        if (viewListener != null) {
            // System killed the WebView rendering process to reclaim memory. Recreating...
            Logger.e("AlveNixWebViewClient", "System killed the WebView rendering process to reclaim memory. Recreating...");
            viewListener.recoveryWebView();
            return true;
        }
        return false;
    }

    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        super.onSafeBrowsingHit(view, request, threatType, callback);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        super.onUnhandledKeyEvent(view, event);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse localResp;
        // Looks for a response in three places: HtmlManager's local HTML first, then LizardHelper,
        // then the default WebViewClient behaviour. It labels the result "local", "lizard" or
        // "cdn" for onJsEvent.
        String originStr = request.getUrl().toString();
        String resourceSource = null;
        Logger.d("AlveNixWebViewClient", "resource = " + originStr);
        // Debug hook: for task page URLs, when the debug setting "prerender_delay" is true and the
        // page is being pre-loaded, the intercepting thread sleeps for 10000 ms to make the
        // pre-render delay visible.
        if (AlveNixConfigManager.getInstance().isDebug() && UrlUtils.isTaskPageUrl(originStr)) {
            if (AlveNixConfigManager.getInstance().getDebugSettings() != null) {
                if (AlveNixConfigManager.getInstance().getDebugSettings().get("prerender_delay") != null && (boolean) AlveNixConfigManager.getInstance().getDebugSettings().get("prerender_delay")) {
                    if (hostListener.pageInfo.reason == LoadReason.PRE_LOAD) {
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
        // A non-null result here means the HTML came from the local cache, and the other sources
        // are skipped.
        localResp = HtmlManager.INSTANCE.interceptRequest(originStr);
        if (localResp == null) {
            //intercept request by lizard
            localResp = LizardHelper.INSTANCE.intercept(originStr);
            if (localResp == null) {
                //not intercepted, default loading
                localResp =  super.shouldInterceptRequest(view, request);
                resourceSource = "cdn";
                Logger.d("AlveNixWebViewClient", "not hit lizard " + originStr);
            } else {
                resourceSource = "lizard";
                Logger.d("AlveNixWebViewClient", "hit lizard " + originStr);
            }
        } else {
            resourceSource = "local";
            Logger.d("AlveNixWebViewClient", "hit local" + originStr);
            // Marks the page as served from cache, then posts onWebviewHtmlFinished to the main
            // thread, because this method may be called off the UI thread.
            hostListener.markHtmlCache();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (viewListener != null) {
                        viewListener.onWebviewHtmlFinished(view);
                    }
                }
            });
        }

        if (hostListener != null) {
            // Reports every intercepted URL with its source and the page URL from loadedUrl,
            // whether or not a response was found.
            hostListener.onJsEvent(view, resourceSource, originStr, loadedUrl);
        }
        return localResp;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Logger.d("AlveNixWebViewClient", "shouldOverrideUrlLoading url : " + request.getUrl() + "  is main thread : " + (Looper.getMainLooper() == Looper.myLooper()));
        // Returning false lets the WebView follow non-registered or null URLs itself; registered
        // pages are reloaded with the common headers, and returning true cancels the original
        // navigation.
        if (request.getUrl() == null || !isRegisteredWebPage(request.getUrl().toString())) {
            return false;
        }
        view.loadUrl(request.getUrl().toString(), AlveNixConfigManager.getInstance().getCommonHeaders());

        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.d("AlveNixWebViewClient", "shouldOverrideUrlLoading url : " + url + "  is main thread : " + (Looper.getMainLooper() == Looper.myLooper()));

        if (url == null || !isRegisteredWebPage(url)) {
            return false;
        }

        view.loadUrl(url, AlveNixConfigManager.getInstance().getCommonHeaders());
        return true;
    }

    /**
     * Only web links to the page hosts registered for the SDK's bridge and headers are loaded again
     * with the common headers; other sites and schemes load as the web view loads them.
     */
    private static boolean isRegisteredWebPage(String url) {
        // URLUtil.isNetworkUrl accepts only http and https, so custom schemes never reach the
        // config lookup.
        return URLUtil.isNetworkUrl(url) && BrowserConfigHolder.getConfigs(url) != null;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.d("AlveNixWebViewClient", "onReceivedError url : " + failingUrl + "  error: " + errorCode + " desc:" + description + "   is main thread : " + (Looper.getMainLooper() == Looper.myLooper()));
        if (hostListener != null) {
            hostListener.onReceivedLowError(view, errorCode, description, failingUrl);
        }
        if (viewListener != null) {
            viewListener.showErrorView(view, errorCode);
        }
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Older-API twin of the request-based shouldInterceptRequest: the same debug delay, the
        // same lookup order (local HTML, LizardHelper, then default) and the same source labels,
        // keyed by the URL string.
        WebResourceResponse localResp;
        String resourceSource = null;

        if (AlveNixConfigManager.getInstance().isDebug() && UrlUtils.isTaskPageUrl(url)) {
            if (AlveNixConfigManager.getInstance().getDebugSettings() != null) {
                if (AlveNixConfigManager.getInstance().getDebugSettings().get("prerender_delay") != null && (boolean) AlveNixConfigManager.getInstance().getDebugSettings().get("prerender_delay")) {
                    if (hostListener.pageInfo.reason == LoadReason.PRE_LOAD) {
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }


        localResp = HtmlManager.INSTANCE.interceptRequest(url);

        if (localResp == null) {
            //intercept request by lizard
            localResp = LizardHelper.INSTANCE.intercept(url);
            if (localResp == null) {
                //not intercepted, default loading
                localResp =  super.shouldInterceptRequest(view, url);
                resourceSource = "cdn";
                Logger.d("AlveNixWebViewClient", "not hit lizard " + url);
            } else {
                resourceSource = "lizard";
                Logger.d("AlveNixWebViewClient", "hit lizard " + url);
            }
        } else {
            resourceSource = "local";
            Logger.d("AlveNixWebViewClient", "hit local" + url);
            // As in the request-based overload, hostListener is marked and the HTML-finished
            // callback is posted to the main thread because interception may run off the UI
            // thread.
            hostListener.markHtmlCache();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (viewListener != null) {
                        viewListener.onWebviewHtmlFinished(view);
                    }
                }
            });
        }

        if (hostListener != null) {
            // The same onJsEvent report as in the request-based overload, tying each resource URL
            // to loadedUrl.
            hostListener.onJsEvent(view, resourceSource, url, loadedUrl);
        }
        return localResp;
    }
}
