package app.web.client;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * The WebView client callbacks an ExtendableWebViewClient interceptor takes part in.
 */
public interface WebClientListener {
    void doUpdateVisitedHistory(WebView view, String url, boolean isReload);
    void onFormResubmission(WebView view, Message dontResend, Message resend);
    void onLoadResource(WebView view, String url);
    void onPageCommitVisible(WebView view, String url);
    void onPageFinished(WebView view, String url);
    void onPageStarted(WebView view, String url, Bitmap favicon);
    void onReceivedClientCertRequest(WebView view, ClientCertRequest request);
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm);
    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);
    void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args);
    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
    boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail);
    void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback);
    void onScaleChanged(WebView view, float oldScale, float newScale);
    void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg);
    void onUnhandledKeyEvent(WebView view, KeyEvent event);
    WebResourceResponse shouldInterceptRequest(WebView view, String url);
    boolean shouldOverrideKeyEvent(WebView view, KeyEvent event);
    boolean shouldOverrideUrlLoading(WebView view, String url);
    void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);
    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);
    boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);
}
