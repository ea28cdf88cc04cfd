package app.web.page.lucky.sdk.impl.container.hook;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.ug.sdk.alvenix.api.callback.IViewListener;

import app.preload.core.CacheEntry;
import app.preload.core.PreloadManager;
import app.web.page.hook.PageHook;

import java.util.Map;

/**
 * Hands a page's load events to its listener and page stats: start, finish, first visible content,
 * main-frame errors (shown as the error page) and a crashed renderer (the page drops its WebView).
 */
public class PageWebViewClient extends WebViewClient {
    private final Context context;
    private final IViewListener listener;
    private PageHook pageHook;

    public PageWebViewClient(Context context, IViewListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void bind(PageHook pageHook) {
        this.pageHook = pageHook;
    }

    /** Loads the url with the extra request headers of its browser configs. */
    public void loadWithHeaders(WebView webView, String url, Map<String, String> headers) {
        if (webView == null || url == null) {
            return;
        }
        if (headers == null || headers.isEmpty()) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, headers);
        }
    }

    /** Answers a resource from the web preload cache when it holds a valid copy. */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        PreloadManager preload = PreloadManager.getInstance();
        CacheEntry cached = preload == null || request == null ? null : preload.getCached(request.getUrl().toString());
        return cached != null ? preload.getWebResponse(cached) : super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        listener.onWebViewPageStarted(view, url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        listener.onWebviewHtmlFinished(view);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        listener.onWebViewPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (pageHook != null) {
            pageHook.onReceivedError(view, request, error);
        }
        if (request != null && request.isForMainFrame()) {
            listener.showErrorView(view, error != null ? error.getErrorCode() : ERROR_UNKNOWN);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (pageHook != null) {
            pageHook.onHttpError(view, request, errorResponse);
        }
        if (request != null && request.isForMainFrame()) {
            listener.showErrorView(view, errorResponse != null ? errorResponse.getStatusCode() : ERROR_UNKNOWN);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (pageHook != null) {
            pageHook.onSslError(view, handler, error);
        }
        handler.cancel();
        listener.showErrorView(view, ERROR_FAILED_SSL_HANDSHAKE);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        listener.recoveryWebView();
        return true;
    }

    public Context getContext() {
        return context;
    }
}
