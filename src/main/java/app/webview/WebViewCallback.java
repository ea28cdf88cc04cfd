/*
 * Base listener with empty default methods, so a subclass overrides only the page, progress, error
 * or console events it needs.
 */
package app.webview;

/**
 * 基础的webview回调
 */
public abstract class WebViewCallback {


    // 进度回调
    public void onProgress(int newProgress) {

    }

    // 启动加载
    public void onPageStarted(String url) {
    }

    // finish
    public void onPageFinished(String url) {
    }

    // error
    public void onError(String requestUrl, int errorCode, String errorMsg) {
    }

    public void onConsoleMessage(String message) {
    }

}
