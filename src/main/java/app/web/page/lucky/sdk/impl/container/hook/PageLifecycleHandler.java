package app.web.page.lucky.sdk.impl.container.hook;

import android.webkit.WebView;

import com.bytedance.ug.sdk.alvenix.api.callback.IViewListener;

import app.web.page.hook.LoadReason;
import app.web.page.hook.PageHook;

/**
 * Follows one page load: the loading state from the start of a load until the page is ready, shows
 * progress or fails, and the error page when it fails (its retry reloads the page). Each loading
 * spell is reported to the page stats once when it starts and once when it ends.
 */
public class PageLifecycleHandler {
    private ErrorPage errorPage;
    private IViewListener listener;
    private PageHook pageHook;
    private boolean loading;
    private boolean failed;

    public PageLifecycleHandler(ErrorPage errorPage, IViewListener listener) {
        this.errorPage = errorPage;
        this.listener = listener;
    }

    public void bindPageHook(PageHook pageHook) {
        this.pageHook = pageHook;
    }

    public void onLoadStart(WebView webView, String url, String reason) {
        failed = false;
        if (errorPage != null) {
            errorPage.hide();
        }
        if (!loading) {
            loading = true;
            if (pageHook != null) {
                pageHook.onLoadingShow();
            }
        }
    }

    public void onPageStarted(WebView view, String url) {
        failed = false;
    }

    /** A finished load that did not fail takes the error page down. */
    public void onPageFinished(WebView view, String url) {
        if (!failed && errorPage != null) {
            errorPage.hide();
        }
    }

    public void onHtmlFinished(WebView webView) {
        if (!failed) {
            dismiss("html_finished");
        }
    }

    public void showError(WebView view, final int errorCode) {
        failed = true;
        dismiss("load_error");
        if (errorPage != null && !errorPage.isShowing()) {
            errorPage.show(errorCode, new Runnable() {
                @Override
                public void run() {
                    if (pageHook != null) {
                        pageHook.onErrorPageClick(errorCode);
                    }
                    if (listener != null) {
                        listener.loadUrl(LoadReason.MANUAL_RETRY);
                    }
                }
            });
            if (pageHook != null) {
                pageHook.onErrorPageShow(errorCode);
            }
        }
    }

    public void updateReady(boolean ready) {
        if (ready) {
            failed = false;
            if (errorPage != null) {
                errorPage.hide();
            }
        }
        dismiss(ready ? "page_ready" : "page_failed");
    }

    /** Ends the loading spell; nothing happens when none is running. */
    public void dismiss(String reason) {
        if (!loading) {
            return;
        }
        loading = false;
        if (pageHook != null) {
            pageHook.onLoadingDismiss(reason);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean canGoBack() {
        WebView webView = listener != null ? listener.getWebview() : null;
        return webView != null && webView.canGoBack();
    }

    public void release() {
        dismiss("release");
        errorPage = null;
        listener = null;
        pageHook = null;
    }
}
