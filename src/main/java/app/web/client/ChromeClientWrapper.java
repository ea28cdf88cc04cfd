/*
 * Lets a chain of pluggable delegates intercept each WebView chrome callback in turn, ending at
 * the base client's own behavior. Each public override looks up the first delegate registered
 * under that callback's name key. If it finds one, it runs that delegate inside the current
 * thread's call trace and returns the delegate's result; if not, it calls the base implementation
 * directly. A delegate forwards by default to the next delegate after itself under the same key,
 * and the last one calls a public static dispatch method on its wrapper, which reaches the base
 * implementation through a private helper that calls super. A delegate that overrides a callback
 * without calling up to the default ends the chain there, so later delegates and the base behavior
 * are skipped.
 */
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
import app.webview.holder.ContainerHolder;
import app.webview.holder.ExtensionLookup;
import app.media.webview.plugin.CallTrace;
import app.web.view.plugin.chrome.client.base.BaseChromeClient;

/**
 * Routes each chrome client callback to the first registered delegate for that method,
 * falling back to the default implementation when there is none.
 */
public class ChromeClientWrapper extends BaseChromeClient {

    /**
     * Each string is the lookup key for one callback and equals that callback's name. The
     * wrapper's entry point and every delegate's forwarding step use the same key, so a wrong key
     * means the lookup finds no delegate and the call goes straight to the base behavior.
     */
    public static final String ON_PROGRESS_CHANGED = "onProgressChanged";
    public static final String ON_RECEIVED_TITLE = "onReceivedTitle";
    public static final String ON_RECEIVED_ICON = "onReceivedIcon";
    public static final String ON_RECEIVED_TOUCH_ICON_URL = "onReceivedTouchIconUrl";
    /**
     * Both onShowCustomView overloads share this key, so the delegate found under it gets the
     * two-argument form and the orientation form alike and must override whichever it means to
     * handle.
     */
    public static final String ON_SHOW_CUSTOM_VIEW = "onShowCustomView";
    public static final String ON_HIDE_CUSTOM_VIEW = "onHideCustomView";
    public static final String ON_CREATE_WINDOW = "onCreateWindow";
    public static final String ON_REQUEST_FOCUS = "onRequestFocus";
    public static final String ON_CLOSE_WINDOW = "onCloseWindow";
    public static final String ON_JS_ALERT = "onJsAlert";
    public static final String ON_JS_CONFIRM = "onJsConfirm";
    public static final String ON_JS_PROMPT = "onJsPrompt";
    public static final String ON_JS_BEFORE_UNLOAD = "onJsBeforeUnload";
    public static final String ON_EXCEEDED_DATABASE_QUOTA = "onExceededDatabaseQuota";
    public static final String ON_REACHED_MAX_APP_CACHE_SIZE = "onReachedMaxAppCacheSize";
    public static final String ON_GEOLOCATION_PERMISSIONS_SHOW_PROMPT = "onGeolocationPermissionsShowPrompt";
    public static final String ON_GEOLOCATION_PERMISSIONS_HIDE_PROMPT = "onGeolocationPermissionsHidePrompt";
    public static final String ON_PERMISSION_REQUEST = "onPermissionRequest";
    public static final String ON_PERMISSION_REQUEST_CANCELED = "onPermissionRequestCanceled";
    public static final String ON_JS_TIMEOUT = "onJsTimeout";
    /**
     * Shared by both console overloads, the string/line/source form and the ConsoleMessage form,
     * so one registration puts a delegate in front of both.
     */
    public static final String ON_CONSOLE_MESSAGE = "onConsoleMessage";
    /**
     * The three get keys guard callbacks whose return value goes back to WebView, so WebView
     * receives either the chain's value or the base value.
     */
    public static final String GET_DEFAULT_VIDEO_POSTER = "getDefaultVideoPoster";
    public static final String GET_VIDEO_LOADING_PROGRESS_VIEW = "getVideoLoadingProgressView";
    public static final String GET_VISITED_HISTORY = "getVisitedHistory";
    public static final String ON_SHOW_FILE_CHOOSER = "onShowFileChooser";

    /**
     * The private super helpers call the base class method directly and skip this class's
     * override. Going through the override would run findFirst again and restart at the first
     * delegate, so the last delegate's fallback would loop back into the chain instead of ending
     * it.
     */
    private void superRequestFocus(WebView webView) {
        super.onRequestFocus(webView);
    }

    /**
     * This helper is kept apart from superShowCustomView because the two overloads share one
     * lookup key but must end at different base methods.
     */
    private void superShowCustomViewIndexed(View view, int orientation, WebChromeClient.CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, orientation, customViewCallback);
    }

    private void superShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
    }

    /**
     * The base result is passed back unchanged. Under the WebChromeClient contract, true means
     * valueCallback will be invoked later, and false leaves the chooser unhandled.
     */
    private boolean superShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
    }

    /**
     * The static dispatchers end a delegate chain. A delegate holds its wrapper only through
     * getManager(), so these methods take that wrapper as thiz and call its private super helper,
     * and no further lookup happens. Example: a last delegate forwarding onProgressChanged(view,
     * 50) lands here, and the base client receives (view, 50) unchanged.
     */
    public static void dispatchProgressChanged(ChromeClientWrapper thiz, WebView webView, int newProgress) {
        thiz.superProgressChanged(webView, newProgress);
    }

    public static void dispatchReceivedTitle(ChromeClientWrapper thiz, WebView webView, String title) {
        thiz.superReceivedTitle(webView, title);
    }

    /**
     * The base boolean travels back unchanged through every forwarding delegate and out of the
     * wrapper. Per WebChromeClient, true tells WebView the client will confirm or cancel jsResult
     * itself.
     */
    public static boolean dispatchJsAlert(ChromeClientWrapper thiz, WebView webView, String url, String message, JsResult jsResult) {
        return thiz.superJsAlert(webView, url, message, jsResult);
    }

    public static boolean dispatchJsConfirm(ChromeClientWrapper thiz, WebView webView, String url, String message, JsResult jsResult) {
        return thiz.superJsConfirm(webView, url, message, jsResult);
    }

    /**
     * The default value passes through untouched. A true result commits whoever returned it to
     * finishing jsPromptResult with confirm or cancel.
     */
    public static boolean dispatchJsPrompt(ChromeClientWrapper thiz, WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        return thiz.superJsPrompt(webView, url, message, defaultValue, jsPromptResult);
    }

    public static boolean dispatchJsBeforeUnload(ChromeClientWrapper thiz, WebView webView, String url, String message, JsResult jsResult) {
        return thiz.superJsBeforeUnload(webView, url, message, jsResult);
    }

    /**
     * All three sizes and the updater reach the base method exactly as given. Nothing here checks
     * whether estimatedDatabaseSize fits within quota or totalQuota.
     */
    public static void dispatchExceededDatabaseQuota(ChromeClientWrapper thiz, String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        thiz.superExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
    }

    /**
     * As with the database quota, the sizes and updater pass straight through, and no value is
     * adjusted on the way.
     */
    public static void dispatchReachedMaxAppCacheSize(ChromeClientWrapper thiz, long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        thiz.superReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    public static void dispatchGeolocationPermissionsShowPrompt(ChromeClientWrapper thiz, String origin, GeolocationPermissions.Callback callback) {
        thiz.superGeolocationPermissionsShowPrompt(origin, callback);
    }

    public static void dispatchGeolocationPermissionsHidePrompt(ChromeClientWrapper thiz) {
        thiz.superGeolocationPermissionsHidePrompt();
    }

    /**
     * The PermissionRequest object itself is handed on, so any grant or deny made on it by the
     * base client acts on the request WebView issued.
     */
    public static void dispatchPermissionRequest(ChromeClientWrapper thiz, PermissionRequest permissionRequest) {
        thiz.superPermissionRequest(permissionRequest);
    }

    public static void dispatchPermissionRequestCanceled(ChromeClientWrapper thiz, PermissionRequest permissionRequest) {
        thiz.superPermissionRequestCanceled(permissionRequest);
    }

    public static void dispatchReceivedIcon(ChromeClientWrapper thiz, WebView webView, Bitmap bitmap) {
        thiz.superReceivedIcon(webView, bitmap);
    }

    /**
     * There is no argument besides the wrapper because onJsTimeout takes none. The base result
     * becomes the chain's answer.
     */
    public static boolean dispatchJsTimeout(ChromeClientWrapper thiz) {
        return thiz.superJsTimeout();
    }

    /**
     * There are two console dispatchers because the overloads share one key but end at different
     * base methods. This form returns nothing, while dispatchConsoleMessageObject returns the base
     * boolean.
     */
    public static void dispatchConsoleMessage(ChromeClientWrapper thiz, String message, int lineNumber, String sourceID) {
        thiz.superConsoleMessage(message, lineNumber, sourceID);
    }

    public static boolean dispatchConsoleMessageObject(ChromeClientWrapper thiz, ConsoleMessage consoleMessage) {
        return thiz.superConsoleMessageObject(consoleMessage);
    }

    /**
     * The two fallbacks for poster and progress view return the base object directly and are the
     * only dispatchers whose result is not a flag or void.
     */
    public static Bitmap defaultVideoPosterFallback(ChromeClientWrapper thiz) {
        return thiz.superDefaultVideoPoster();
    }

    public static View videoLoadingProgressViewFallback(ChromeClientWrapper thiz) {
        return thiz.superVideoLoadingProgressView();
    }

    /**
     * The callback is handed to the base getVisitedHistory, and whether or when it is invoked is
     * left to that implementation.
     */
    public static void dispatchVisitedHistory(ChromeClientWrapper thiz, ValueCallback valueCallback) {
        thiz.superVisitedHistory(valueCallback);
    }

    /**
     * The filePathCallback and params arrive here only after every delegate has declined to handle
     * the request itself.
     */
    public static boolean dispatchShowFileChooser(ChromeClientWrapper thiz, WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return thiz.superShowFileChooser(webView, valueCallback, fileChooserParams);
    }

    public static void dispatchReceivedTouchIconUrl(ChromeClientWrapper thiz, WebView webView, String url, boolean precomposed) {
        thiz.superReceivedTouchIconUrl(webView, url, precomposed);
    }

    /**
     * These two custom-view dispatchers mirror the two overloads. A chain entered through one
     * overload ends at the matching base method, never the other.
     */
    public static void dispatchShowCustomView(ChromeClientWrapper thiz, View view, WebChromeClient.CustomViewCallback customViewCallback) {
        thiz.superShowCustomView(view, customViewCallback);
    }

    public static void dispatchShowCustomViewIndexed(ChromeClientWrapper thiz, View view, int orientation, WebChromeClient.CustomViewCallback customViewCallback) {
        thiz.superShowCustomViewIndexed(view, orientation, customViewCallback);
    }

    public static void dispatchHideCustomView(ChromeClientWrapper thiz) {
        thiz.superHideCustomView();
    }

    private Bitmap superDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    /**
     * resultMsg passes through untouched. Per WebChromeClient, a true result obliges the client to
     * create the window and send resultMsg carrying the new WebView.
     */
    public static boolean dispatchCreateWindow(ChromeClientWrapper thiz, WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return thiz.superCreateWindow(webView, isDialog, isUserGesture, resultMsg);
    }

    public static void dispatchRequestFocus(ChromeClientWrapper thiz, WebView webView) {
        thiz.superRequestFocus(webView);
    }

    private View superVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    public static void dispatchCloseWindow(ChromeClientWrapper thiz, WebView webView) {
        thiz.superCloseWindow(webView);
    }

    /**
     * This helper takes the typed ValueCallback<String[]> that the base getVisitedHistory
     * declares. The dispatcher above reaches it with whatever callback the delegate passed.
     */
    private void superVisitedHistory(ValueCallback<String[]> valueCallback) {
        super.getVisitedHistory(valueCallback);
    }

    private void superCloseWindow(WebView webView) {
        super.onCloseWindow(webView);
    }

    private void superConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    private boolean superConsoleMessageObject(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    private boolean superCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
    }

    private void superExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
    }

    private void superGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    private void superGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    private void superHideCustomView() {
        super.onHideCustomView();
    }

    private boolean superJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        return super.onJsAlert(webView, url, message, jsResult);
    }

    private boolean superJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
        return super.onJsBeforeUnload(webView, url, message, jsResult);
    }

    private boolean superJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        return super.onJsConfirm(webView, url, message, jsResult);
    }

    private boolean superJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
    }

    private boolean superJsTimeout() {
        return super.onJsTimeout();
    }

    private void superPermissionRequest(PermissionRequest permissionRequest) {
        super.onPermissionRequest(permissionRequest);
    }

    private void superPermissionRequestCanceled(PermissionRequest permissionRequest) {
        super.onPermissionRequestCanceled(permissionRequest);
    }

    private void superProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
    }

    private void superReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    private void superReceivedIcon(WebView webView, Bitmap bitmap) {
        super.onReceivedIcon(webView, bitmap);
    }

    private void superReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
    }

    private void superReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(webView, url, precomposed);
    }

    /**
     * Entry point for the whole chain. findFirst with the wrapper's context picks the first
     * delegate, and instanceof is false both for null and for a holder of another type, so either
     * case falls through to the base method. The trace is opened only on the delegate path, and
     * because forwarding between delegates never touches it, this one begin/end pair covers the
     * whole chain, including any base call at its end.
     */
    @Override
    public Bitmap getDefaultVideoPoster() {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), GET_DEFAULT_VIDEO_POSTER);
        if (holder instanceof ChromeClientDelegate) {
            // get() runs on the same thread before and after the delegate, so begin and end act on
            // this thread's trace state.
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            Bitmap bitmap = ((ChromeClientDelegate) holder).getDefaultVideoPoster();
            callTrace.get().end();
            return bitmap;
        }
        // With no delegate found, the base poster is returned and no trace is opened.
        return super.getDefaultVideoPoster();
    }

    /**
     * The same shape as the poster lookup: whatever View the first delegate's chain yields,
     * possibly the base view, is returned to WebView.
     */
    @Override
    public View getVideoLoadingProgressView() {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), GET_VIDEO_LOADING_PROGRESS_VIEW);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            View view = ((ChromeClientDelegate) holder).getVideoLoadingProgressView();
            callTrace.get().end();
            return view;
        }
        return super.getVideoLoadingProgressView();
    }

    /**
     * For void callbacks the early return stops the base method from also running after the
     * delegate. A delegate that wants the default must reach it by forwarding through its own
     * super call.
     */
    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), GET_VISITED_HISTORY);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            ((ChromeClientDelegate) holder).getVisitedHistory(callback);
            callTrace.get().end();
            return;
        }
        super.getVisitedHistory(callback);
    }

    /**
     * Each call repeats the lookup, and nothing is cached in this class, so the holder used is
     * whatever findFirst returns at the moment the window closes.
     */
    @Override
    public void onCloseWindow(WebView webView) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_CLOSE_WINDOW);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            ((ChromeClientDelegate) holder).onCloseWindow(webView);
            callTrace.get().end();
            return;
        }
        super.onCloseWindow(webView);
    }

    /**
     * This overload uses the same key as the ConsoleMessage form, so the first delegate under
     * ON_CONSOLE_MESSAGE receives calls to both.
     */
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_CONSOLE_MESSAGE);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            ((ChromeClientDelegate) holder).onConsoleMessage(message, lineNumber, sourceID);
            callTrace.get().end();
            return;
        }
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    /**
     * Example: WebView asks for a window with isDialog false and isUserGesture true. If the chain
     * returns true, it has taken on sending resultMsg. If it returns false, that result goes back
     * to WebView.
     */
    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_CREATE_WINDOW);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            boolean result = ((ChromeClientDelegate) holder).onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
            callTrace.get().end();
            return result;
        }
        return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
    }

    /**
     * A delegate may raise or keep the quota through quotaUpdater. Whatever it does, the base
     * method does not run afterwards unless the chain forwards to it.
     */
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_EXCEEDED_DATABASE_QUOTA);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            ((ChromeClientDelegate) holder).onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
            callTrace.get().end();
            return;
        }
        super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
    }

    /**
     * Show and hide prompts use separate keys, so they can be held by different delegates. A
     * delegate that shows a prompt is not by that alone the one asked to hide it.
     */
    @Override
    public void onGeolocationPermissionsHidePrompt() {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_GEOLOCATION_PERMISSIONS_HIDE_PROMPT);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            ((ChromeClientDelegate) holder).onGeolocationPermissionsHidePrompt();
            callTrace.get().end();
            return;
        }
        super.onGeolocationPermissionsHidePrompt();
    }

    /**
     * The callback object is passed down unchanged, so whichever link ends the chain is the one
     * expected to answer it.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_GEOLOCATION_PERMISSIONS_SHOW_PROMPT);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            ((ChromeClientDelegate) holder).onGeolocationPermissionsShowPrompt(origin, callback);
            callTrace.get().end();
            return;
        }
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    /**
     * Hiding uses its own key, distinct from the one both show overloads share.
     */
    @Override
    public void onHideCustomView() {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_HIDE_CUSTOM_VIEW);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            ((ChromeClientDelegate) holder).onHideCustomView();
            callTrace.get().end();
            return;
        }
        super.onHideCustomView();
    }

    /**
     * Example with delegates A then B registered under ON_JS_ALERT: findFirst returns A and the
     * trace begins. If A calls super, findNext after A yields B, and if B calls super, findNext
     * after B finds no delegate, so dispatchJsAlert runs the base method. Its boolean returns
     * through B and A, the trace ends, and the value goes to WebView.
     */
    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_JS_ALERT);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            boolean result = ((ChromeClientDelegate) holder).onJsAlert(webView, url, message, jsResult);
            callTrace.get().end();
            return result;
        }
        return super.onJsAlert(webView, url, message, jsResult);
    }

    /**
     * The result decides the before-unload dialog the same way the alert result does, and jsResult
     * is passed along unchanged.
     */
    @Override
    public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_JS_BEFORE_UNLOAD);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            boolean result = ((ChromeClientDelegate) holder).onJsBeforeUnload(webView, url, message, jsResult);
            callTrace.get().end();
            return result;
        }
        return super.onJsBeforeUnload(webView, url, message, jsResult);
    }

    /**
     * A confirm dialog's answer comes back through jsResult, not through the boolean. The boolean
     * only says whether the client took the dialog over.
     */
    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_JS_CONFIRM);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            boolean result = ((ChromeClientDelegate) holder).onJsConfirm(webView, url, message, jsResult);
            callTrace.get().end();
            return result;
        }
        return super.onJsConfirm(webView, url, message, jsResult);
    }

    /**
     * The prompt keeps all five arguments intact from WebView to the delegate. The returned flag
     * comes from whichever link ended the chain.
     */
    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_JS_PROMPT);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            boolean result = ((ChromeClientDelegate) holder).onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
            callTrace.get().end();
            return result;
        }
        return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
    }

    /**
     * With no arguments to pass, only the result differs between the delegate path and the base
     * path.
     */
    @Override
    public boolean onJsTimeout() {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_JS_TIMEOUT);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            boolean result = ((ChromeClientDelegate) holder).onJsTimeout();
            callTrace.get().end();
            return result;
        }
        return super.onJsTimeout();
    }

    /**
     * When no delegate exists, or the last one forwards, the base implementation decides the
     * request.
     */
    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_PERMISSION_REQUEST);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            ((ChromeClientDelegate) holder).onPermissionRequest(permissionRequest);
            callTrace.get().end();
            return;
        }
        super.onPermissionRequest(permissionRequest);
    }

    /**
     * A delegate holding a pending request from onPermissionRequest is told of cancellation only
     * if it is found under this separate key.
     */
    @Override
    public void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_PERMISSION_REQUEST_CANCELED);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            ((ChromeClientDelegate) holder).onPermissionRequestCanceled(permissionRequest);
            callTrace.get().end();
            return;
        }
        super.onPermissionRequestCanceled(permissionRequest);
    }

    /**
     * Progress arrives repeatedly during a load, and each call repeats the lookup and opens and
     * closes its own trace.
     */
    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_PROGRESS_CHANGED);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            ((ChromeClientDelegate) holder).onProgressChanged(webView, newProgress);
            callTrace.get().end();
            return;
        }
        super.onProgressChanged(webView, newProgress);
    }

    /**
     * Sizes and the updater go through untouched, as in the database-quota callback.
     */
    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_REACHED_MAX_APP_CACHE_SIZE);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            ((ChromeClientDelegate) holder).onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
            callTrace.get().end();
            return;
        }
        super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    /**
     * The bitmap is forwarded as received, and no copy is made in this class.
     */
    @Override
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_RECEIVED_ICON);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            ((ChromeClientDelegate) holder).onReceivedIcon(webView, bitmap);
            callTrace.get().end();
            return;
        }
        super.onReceivedIcon(webView, bitmap);
    }

    /**
     * The title string reaches the delegate or the base method as WebView supplied it.
     */
    @Override
    public void onReceivedTitle(WebView webView, String title) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_RECEIVED_TITLE);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            ((ChromeClientDelegate) holder).onReceivedTitle(webView, title);
            callTrace.get().end();
            return;
        }
        super.onReceivedTitle(webView, title);
    }

    /**
     * The precomposed flag travels with the url, so the chain sees the pair exactly as WebView
     * supplied it.
     */
    @Override
    public void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_RECEIVED_TOUCH_ICON_URL);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            ((ChromeClientDelegate) holder).onReceivedTouchIconUrl(webView, url, precomposed);
            callTrace.get().end();
            return;
        }
        super.onReceivedTouchIconUrl(webView, url, precomposed);
    }

    /**
     * Only the first delegate is looked up here. Reaching any later one depends on that delegate
     * forwarding.
     */
    @Override
    public void onRequestFocus(WebView webView) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_REQUEST_FOCUS);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            ((ChromeClientDelegate) holder).onRequestFocus(webView);
            callTrace.get().end();
            return;
        }
        super.onRequestFocus(webView);
    }

    /**
     * Shares ON_SHOW_CUSTOM_VIEW with the orientation overload, but a delegate found here receives
     * only the two-argument call.
     */
    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_SHOW_CUSTOM_VIEW);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            ((ChromeClientDelegate) holder).onShowCustomView(view, customViewCallback);
            callTrace.get().end();
            return;
        }
        super.onShowCustomView(view, customViewCallback);
    }

    /**
     * A true result from the delegate path means the chain promised to invoke valueCallback.
     * Returning false without invoking it hands the request back to WebView.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_SHOW_FILE_CHOOSER);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            boolean result = ((ChromeClientDelegate) holder).onShowFileChooser(webView, valueCallback, fileChooserParams);
            callTrace.get().end();
            return result;
        }
        return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
    }

    /**
     * The ConsoleMessage overload returns a flag, so the chain's answer, not just its side
     * effects, reaches WebView.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_CONSOLE_MESSAGE);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            boolean result = ((ChromeClientDelegate) holder).onConsoleMessage(consoleMessage);
            callTrace.get().end();
            return result;
        }
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * Uses the same key as the two-argument form but calls the orientation overload on the
     * delegate, so the chain and its fallback stay on this overload.
     */
    @Override
    public void onShowCustomView(View view, int orientation, WebChromeClient.CustomViewCallback customViewCallback) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_SHOW_CUSTOM_VIEW);
        if (holder instanceof ChromeClientDelegate) {
            ThreadLocal<CallTrace.CallTraceState> callTrace = CallTrace.threadState;
            callTrace.get().begin();
            ((ChromeClientDelegate) holder).onShowCustomView(view, orientation, customViewCallback);
            callTrace.get().end();
            return;
        }
        super.onShowCustomView(view, orientation, customViewCallback);
    }

    /**
     * A delegate in the chain: passes each call to the next registered delegate,
     * or to the wrapper's default implementation when it is the last one.
     */
    public static abstract class ChromeClientDelegate extends ContainerHolder<ChromeClientWrapper> implements ChromeClientHook {

        /**
         * Every default hook in this class does the same thing: findNext, anchored at this
         * delegate, picks the holder after it under the same key. A subclass keeps the chain going
         * by calling super, and once no delegate follows, the wrapper from getManager() ends the
         * chain at the base method.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, GET_DEFAULT_VIDEO_POSTER);
            if (holder instanceof ChromeClientDelegate) {
                return ((ChromeClientDelegate) holder).getDefaultVideoPoster();
            }
            // End of chain: the wrapper's base poster is returned to the caller of this method,
            // usually the previous delegate or the wrapper's override.
            return ChromeClientWrapper.defaultVideoPosterFallback(getManager());
        }

        @Override
        public View getVideoLoadingProgressView() {
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, GET_VIDEO_LOADING_PROGRESS_VIEW);
            if (holder instanceof ChromeClientDelegate) {
                return ((ChromeClientDelegate) holder).getVideoLoadingProgressView();
            }
            // End of chain for the progress view, returned back up through each forwarding
            // delegate.
            return ChromeClientWrapper.videoLoadingProgressViewFallback(getManager());
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            // The lookup anchors on this delegate rather than on the wrapper, which is what moves
            // the chain forward. A findFirst here would find the first delegate again.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, GET_VISITED_HISTORY);
            if (holder instanceof ChromeClientDelegate) {
                ((ChromeClientDelegate) holder).getVisitedHistory(callback);
            } else {
                // With no successor found, the base getVisitedHistory receives the same callback
                // the wrapper was given.
                ChromeClientWrapper.dispatchVisitedHistory(getManager(), callback);
            }
        }

        @Override
        public void onCloseWindow(WebView view) {
            // Forwarding passes the same WebView onward, so every link and the base method act on
            // the window being closed.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_CLOSE_WINDOW);
            if (holder instanceof ChromeClientDelegate) {
                ((ChromeClientDelegate) holder).onCloseWindow(view);
            } else {
                ChromeClientWrapper.dispatchCloseWindow(getManager(), view);
            }
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            // The string/line/source overload forwards on the shared console key, so the next
            // delegate is found among all ON_CONSOLE_MESSAGE holders.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_CONSOLE_MESSAGE);
            if (holder instanceof ChromeClientDelegate) {
                ((ChromeClientDelegate) holder).onConsoleMessage(message, lineNumber, sourceID);
            } else {
                ChromeClientWrapper.dispatchConsoleMessage(getManager(), message, lineNumber, sourceID);
            }
        }

        /**
         * The successor's boolean is returned as is. An override that returns without calling
         * super supplies the result for the whole chain.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_CREATE_WINDOW);
            if (holder instanceof ChromeClientDelegate) {
                return ((ChromeClientDelegate) holder).onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
            return ChromeClientWrapper.dispatchCreateWindow(getManager(), view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // All six arguments are forwarded unchanged, so a later link sees the same quota
            // figures as the first.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_EXCEEDED_DATABASE_QUOTA);
            if (holder instanceof ChromeClientDelegate) {
                ((ChromeClientDelegate) holder).onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
            } else {
                ChromeClientWrapper.dispatchExceededDatabaseQuota(getManager(), url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
            }
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            // No state is carried between links. Each step is just one findNext and one call.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_GEOLOCATION_PERMISSIONS_HIDE_PROMPT);
            if (holder instanceof ChromeClientDelegate) {
                ((ChromeClientDelegate) holder).onGeolocationPermissionsHidePrompt();
            } else {
                ChromeClientWrapper.dispatchGeolocationPermissionsHidePrompt(getManager());
            }
        }

        /**
         * Tell the client to show a prompt to ask the user if they want to allow it.
         *
         * @param origin   is the origin of the web content attempting to use the Geolocation API
         * @param callback is the callback to invoke to provide permission to Geolocation.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The same callback object goes down the chain, so a delegate that answers it and also
            // forwards may cause it to be answered twice.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_GEOLOCATION_PERMISSIONS_SHOW_PROMPT);
            if (holder instanceof ChromeClientDelegate) {
                ((ChromeClientDelegate) holder).onGeolocationPermissionsShowPrompt(origin, callback);
            } else {
                ChromeClientWrapper.dispatchGeolocationPermissionsShowPrompt(getManager(), origin, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            // Once no delegate follows, the base onHideCustomView runs through the wrapper.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_HIDE_CUSTOM_VIEW);
            if (holder instanceof ChromeClientDelegate) {
                ((ChromeClientDelegate) holder).onHideCustomView();
            } else {
                ChromeClientWrapper.dispatchHideCustomView(getManager());
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // A link that handles the alert itself and returns true without calling super keeps
            // both B and the base method from running.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_JS_ALERT);
            if (holder instanceof ChromeClientDelegate) {
                return ((ChromeClientDelegate) holder).onJsAlert(view, url, message, result);
            }
            return ChromeClientWrapper.dispatchJsAlert(getManager(), view, url, message, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            // The before-unload result propagates the same way as the alert result, from the link
            // that ended the chain back to the wrapper.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_JS_BEFORE_UNLOAD);
            if (holder instanceof ChromeClientDelegate) {
                return ((ChromeClientDelegate) holder).onJsBeforeUnload(view, url, message, result);
            }
            return ChromeClientWrapper.dispatchJsBeforeUnload(getManager(), view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // The successor is found under ON_JS_CONFIRM only, so a delegate registered just for
            // alerts is never reached from here.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_JS_CONFIRM);
            if (holder instanceof ChromeClientDelegate) {
                return ((ChromeClientDelegate) holder).onJsConfirm(view, url, message, result);
            }
            return ChromeClientWrapper.dispatchJsConfirm(getManager(), view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Argument names differ from the wrapper's override, but the order (view, url,
            // message, defaultValue, result) is kept at every step.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_JS_PROMPT);
            if (holder instanceof ChromeClientDelegate) {
                return ((ChromeClientDelegate) holder).onJsPrompt(view, url, message, defaultValue, result);
            }
            return ChromeClientWrapper.dispatchJsPrompt(getManager(), view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsTimeout() {
            // Forwarding needs only the key and this delegate as anchor because onJsTimeout takes
            // no arguments.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_JS_TIMEOUT);
            if (holder instanceof ChromeClientDelegate) {
                return ((ChromeClientDelegate) holder).onJsTimeout();
            }
            return ChromeClientWrapper.dispatchJsTimeout(getManager());
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // Passing the request on lets a later link or the base method decide it. A link that
            // decides it itself should not also forward.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_PERMISSION_REQUEST);
            if (holder instanceof ChromeClientDelegate) {
                ((ChromeClientDelegate) holder).onPermissionRequest(request);
            } else {
                ChromeClientWrapper.dispatchPermissionRequest(getManager(), request);
            }
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            // Cancellation follows its own chain under its own key and ends at the base method
            // through the wrapper.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_PERMISSION_REQUEST_CANCELED);
            if (holder instanceof ChromeClientDelegate) {
                ((ChromeClientDelegate) holder).onPermissionRequestCanceled(request);
            } else {
                ChromeClientWrapper.dispatchPermissionRequestCanceled(getManager(), request);
            }

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Each forwarding step does one findNext, so with n delegates one progress update
            // costs n lookups before the base method runs.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_PROGRESS_CHANGED);
            if (holder instanceof ChromeClientDelegate) {
                ((ChromeClientDelegate) holder).onProgressChanged(view, newProgress);
            } else {
                ChromeClientWrapper.dispatchProgressChanged(getManager(), view, newProgress);
            }
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            // The updater is handed on unchanged, and whichever link uses it sets the new cache
            // limit.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_REACHED_MAX_APP_CACHE_SIZE);
            if (holder instanceof ChromeClientDelegate) {
                ((ChromeClientDelegate) holder).onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
            } else {
                ChromeClientWrapper.dispatchReachedMaxAppCacheSize(getManager(), requiredStorage, quota, quotaUpdater);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            // The icon is handed on as received.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_RECEIVED_ICON);
            if (holder instanceof ChromeClientDelegate) {
                ((ChromeClientDelegate) holder).onReceivedIcon(view, icon);
            } else {
                ChromeClientWrapper.dispatchReceivedIcon(getManager(), view, icon);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A delegate can pass a different title to super, and the successor or base method
            // then receives that value instead.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_RECEIVED_TITLE);
            if (holder instanceof ChromeClientDelegate) {
                ((ChromeClientDelegate) holder).onReceivedTitle(view, title);
            } else {
                ChromeClientWrapper.dispatchReceivedTitle(getManager(), view, title);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            // Both url and precomposed go to the successor, or through the wrapper to the base
            // method.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_RECEIVED_TOUCH_ICON_URL);
            if (holder instanceof ChromeClientDelegate) {
                ((ChromeClientDelegate) holder).onReceivedTouchIconUrl(view, url, precomposed);
            } else {
                ChromeClientWrapper.dispatchReceivedTouchIconUrl(getManager(), view, url, precomposed);
            }
        }

        @Override
        public void onRequestFocus(WebView view) {
            // Focus requests end at the base method only if every delegate forwards.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_REQUEST_FOCUS);
            if (holder instanceof ChromeClientDelegate) {
                ((ChromeClientDelegate) holder).onRequestFocus(view);
            } else {
                ChromeClientWrapper.dispatchRequestFocus(getManager(), view);
            }
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // This forwards on the shared custom-view key but keeps the two-argument form and ends
            // at dispatchShowCustomView.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_SHOW_CUSTOM_VIEW);
            if (holder instanceof ChromeClientDelegate) {
                ((ChromeClientDelegate) holder).onShowCustomView(view, callback);
            } else {
                ChromeClientWrapper.dispatchShowCustomView(getManager(), view, callback);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // The chooser result passes back unchanged, and whoever returns true must eventually
            // invoke filePathCallback.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_SHOW_FILE_CHOOSER);
            if (holder instanceof ChromeClientDelegate) {
                return ((ChromeClientDelegate) holder).onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
            return ChromeClientWrapper.dispatchShowFileChooser(getManager(), webView, filePathCallback, fileChooserParams);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Ends at dispatchConsoleMessageObject, not at the three-argument dispatcher, so each
            // overload stays on its own base method.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_CONSOLE_MESSAGE);
            if (holder instanceof ChromeClientDelegate) {
                return ((ChromeClientDelegate) holder).onConsoleMessage(consoleMessage);
            }
            return ChromeClientWrapper.dispatchConsoleMessageObject(getManager(), consoleMessage);
        }

        @Override
        public void onShowCustomView(View view, int orientation, WebChromeClient.CustomViewCallback customViewCallback) {
            // Calls the orientation overload on the successor, and with none left, ends at
            // dispatchShowCustomViewIndexed with the orientation it was given.
            ContainerHolder holder = ExtensionLookup.findNext(getOwnerContext(), this, ON_SHOW_CUSTOM_VIEW);
            if (holder instanceof ChromeClientDelegate) {
                ((ChromeClientDelegate) holder).onShowCustomView(view, orientation, customViewCallback);
            } else {
                ChromeClientWrapper.dispatchShowCustomViewIndexed(getManager(), view, orientation, customViewCallback);
            }
        }
    }
}
