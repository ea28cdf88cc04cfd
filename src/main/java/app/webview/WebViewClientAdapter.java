/*
 * Passes WebView page events on to a WebViewCallback after ExtendableWebViewClient has handled
 * them. Page start and finish forward the URL. The three kinds of error all go to the listener's
 * single onError, and the newer request-based error is routed through the older overload so the
 * listener hears it once. With a null listener only the parent handling runs.
 */
package app.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.web.client.ExtendableWebViewClient;

/**
 * 方便没有重写的重复代码
 */
public class WebViewClientAdapter extends ExtendableWebViewClient {

    private WebViewCallback listener;

    public WebViewClientAdapter(WebViewCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.onPageFinished(url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            listener.onPageStarted(url);
        }
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (listener != null) {
            listener.onError(failingUrl, errorCode, description);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Here errorCode is the HTTP status (for example 404, along with its reason phrase), so
        // onError's int can hold a WebViewClient error code, an HTTP status or an SSL error type
        // depending on the source.
        if (listener != null) {
            listener.onError(request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
        }
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

        // The listener is told first and the parent then decides the outcome; the description
        // passed is the SslError's string form.
        if (listener != null) {
            listener.onError(error.getUrl(), error.getPrimaryError(), error.toString());
        }
        // 交给默认处理（取消加载）
        super.onReceivedSslError(view, handler, error);


    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Routing to the four-argument overload reuses its parent call and its listener
        // notification; if anything in that path throws, the parent's request-based handler runs
        // instead. Because this form is also called for subresource failures, the listener can
        // receive errors for resources other than the main page.
        try {
            this.onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
        } catch (Throwable t) {
            super.onReceivedError(view, request, error);
        }
    }
}
