package app.web.client;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * The chrome client callbacks a ChromeClientWrapper delegate takes part in.
 */
public interface ChromeClientHook {
    Bitmap getDefaultVideoPoster();
    View getVideoLoadingProgressView();
    void getVisitedHistory(ValueCallback<String[]> callback);
    void onCloseWindow(WebView view);
    void onConsoleMessage(String message, int lineNumber, String sourceID);
    boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);
    void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater);
    void onGeolocationPermissionsHidePrompt();
    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);
    void onHideCustomView();
    boolean onJsAlert(WebView view, String url, String message, JsResult result);
    boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result);
    boolean onJsConfirm(WebView view, String url, String message, JsResult result);
    boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);
    boolean onJsTimeout();
    void onPermissionRequest(PermissionRequest request);
    void onPermissionRequestCanceled(PermissionRequest request);
    void onProgressChanged(WebView view, int newProgress);
    void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater);
    void onReceivedIcon(WebView view, Bitmap icon);
    void onReceivedTitle(WebView view, String title);
    void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed);
    void onRequestFocus(WebView view);
    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);
    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    boolean onConsoleMessage(ConsoleMessage consoleMessage);
    void onShowCustomView(View view, int orientation, WebChromeClient.CustomViewCallback customViewCallback);
}
