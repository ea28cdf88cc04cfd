/*
 * Drives the loading and error overlay of an ErrorViewHost for one WebView page and reports its
 * changes to a PageHook. onPageLoadStart shows the loading view and, when the config enables it,
 * arms a timeout timer; onPageFinished, setPageReady and onHtmlReady dismiss the loading view,
 * while showErrorView stops the timer, shows the error and blanks the page. errorShown is set when
 * the timer shows an error and cleared at each load start, and while it is set the ready signals
 * are ignored. Retry and close taps on the host are routed back to the IViewListener.
 */
package app.web.page.hook;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.bytedance.ug.sdk.alvenix.api.callback.IViewListener;
import com.bytedance.ug.sdk.alvenix.utils.Logger;

import ads.manager.AlveNixConfigManager;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class ErrorViewHelper {

    private static final int MSG_TYPE_TIMEOUT = 90010;

    private static final int ERROR_CODE_WEB_VIEW_LOAD_URL_TIME_OUT = 90071;

    private boolean timeoutFired = false;
    private int errorCode = 0;

    private ErrorViewHost errorView;
    private IViewListener viewListener;

    private volatile Timer timer;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so a finish with no matching start is
     * ignored.
     */
    private volatile boolean pendingPageFinish = false;
    private volatile boolean errorShown;
    private boolean timeoutEnabled;
    private boolean pageReady;

    private WebView webView;
    private String loadSource;

    private String currentUrl;

    private PageHook listener;

    private Handler timeoutHandler;

    public ErrorViewHelper(ErrorViewHost errorView, IViewListener listener) {
        // On a timeout message, records that the timeout fired unless the host already shows an
        // error.
        timeoutHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_TYPE_TIMEOUT) {
                    if (errorView != null && !errorView.isErrorShown()) {
                        timeoutFired = true;
                    }
                }
            }
        };
        this.viewListener = listener;
        this.errorView = errorView;
        this.errorView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads after 200 ms with MANUAL_RETRY, and the hook is told the code of
                // the error the user was looking at.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (viewListener != null) {
                            viewListener.loadUrl(LoadReason.MANUAL_RETRY);
                        }
                    }
                }, 200);

                if (ErrorViewHelper.this.listener != null) {
                    ErrorViewHelper.this.listener.onErrorPageClick(errorCode);
                }
            }
        });

        this.errorView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.interceptClose();
                }
            }
        });
    }


    private void startTimer(final WebView view) {
        Logger.d("ErrorViewHelper", "startTimer");
        if (view == null) {
            return;
        }
        // Cancels any earlier timer so only one timeout is pending per load.
        stopTimer();

        Logger.d("ErrorViewHelper", "startTimer timer");
        timer = new Timer();
        // The WeakReference keeps a pending timer from holding the WebView alive, and the task
        // hops from the Timer thread to the view's UI thread before reading progress.
        final WeakReference<WebView> webViewRef = new WeakReference<>(view);
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Logger.d("ErrorViewHelper", "startTimer task");
                final WebView v = webViewRef.get();
                if (v == null) {
                    return;
                }
                Logger.d("ErrorViewHelper", "startTimer task run");

                v.post(new Runnable() {
                    @Override
                    public void run() {
                        final WebView v = webViewRef.get();
                        Logger.d("ErrorViewHelper", "startTimer progress");
                        // Progress below 100 when the timeout fires counts as a failed load; the
                        // loading view is dismissed either way.
                        if (v.getProgress() < 100) {
                            Logger.d("ErrorViewHelper", "startTimer showErrorView");
                            errorShown = true;
                            if (viewListener != null) {
                                viewListener.showErrorView(v, ERROR_CODE_WEB_VIEW_LOAD_URL_TIME_OUT);
                            }
                        }
                        dismissLoadingView("time_out");
                    }
                });
            }
        };
        // The delay is the configured duration in seconds times 1000, e.g. 15 gives 15000 ms; the
        // 24-hour period means it repeats at most once a day while not stopped.
        timer.schedule(task, AlveNixConfigManager.getInstance().getWebviewTimeOutDuration() * 1000, 1000L * 60 * 60 * 24);
        Logger.d("ErrorViewHelper", "startTimer start task");
    }

    private void stopTimer() {
        // A cancelled Timer cannot take new tasks, so it is dropped and startTimer builds a fresh
        // one.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void showLoadingView() {
        // Skipped when already shown, so onLoadingShow is reported once per show.
        if (errorView != null && !errorView.isLoadingShown()) {
            errorView.showLoading();
            if (listener != null) {
                listener.onLoadingShow();
            }
        }
    }

    private void refreshLoadingState() {
        if (errorView != null) {
            if (errorView.isErrorShown()) {
                // the error state is already set, so show the error view again
                errorView.showErrorView();
            }
        }
    }

    public void destroy() {
        stopTimer();
        if (timeoutHandler != null) {
            // A null token removes every pending timeout message.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        dismissLoadingView("onDestroy");
    }

    public void showErrorState(int errorCode) {
        // Prepared and reported only on the first call; repeats while the error is showing do
        // nothing.
        if (errorView != null && !errorView.isErrorShown()) {
            errorView.prepareErrorView();
            if (listener != null) {
                listener.onErrorPageShow(errorCode);
            }
        }
    }

    public void onHtmlReady(WebView webView) {
        if (errorShown) {
            return;
        }
        refreshLoadingState();
        dismissLoadingView("html_ready");
    }

    public void showErrorView(WebView webView, int errorCode) {
        // The timer is only started when timeouts are enabled, so it is only stopped under the
        // same flag.
        if (AlveNixConfigManager.getInstance().isWebviewTimeoutEnabled()) {
            stopTimer();
        }

        if (errorView != null) {
            dismissLoadingView("show_error_view");
            this.errorCode = errorCode;
            showErrorState(errorCode);
            // 错误时，中断资源加载
            try {
                webView.stopLoading();
                // about:blank replaces the partly loaded page behind the error view; any failure
                // here is only logged.
                webView.loadUrl("about:blank");
            } catch (Throwable t) {
                Logger.d("ErrorViewHelper", t.getMessage(), t);
            }
        }
    }

    public void onPageStarted(WebView view, String url) {
        pendingPageFinish = true;
    }

    public void onPageLoadStart(WebView webView, String url, String loadSource) {
        this.currentUrl = url;
        this.webView = webView;
        // Clearing errorShown lets the ready signals for this load dismiss the loading view again.
        this.errorShown = false;
        if (AlveNixConfigManager.getInstance().isWebviewTimeoutEnabled()) {
            startTimer(webView);
        }
        refreshLoadingState();
        if (timeoutEnabled) {
            timeoutFired = false;
            timeoutHandler.removeMessages(MSG_TYPE_TIMEOUT);
            timeoutHandler.sendEmptyMessageDelayed(MSG_TYPE_TIMEOUT, AlveNixConfigManager.getInstance().getWebviewTimeOutDuration() * 1000L);
        }

        this.loadSource = loadSource;

        // A URL carrying disable_loading=1 starts without the loading view.
        if (!this.currentUrl.contains("disable_loading=1")) {
            showLoadingView();
        }
    }

    public void setListener(PageHook listener) {
        this.listener = listener;
    }

    public void dismissLoadingView(String from) {
        Logger.d("ErrorViewHelper", "dismissLoadingView " + from);
        if (errorView != null) {
            errorView.hideLoading();
            if (listener != null) {
                listener.onLoadingDismiss(from);
            }
        }
    }

    public void setPageReady(boolean pageReady) {
        if (errorShown) {
            return;
        }
        this.pageReady = pageReady;
        // Only true dismisses loading; false just records the state for isPageReady.
        if (pageReady) {
            refreshLoadingState();
            dismissLoadingView("page_ready");
        }
    }

    public void onPageFinished(WebView webView, String url) {
        // WebView can report a finish more than once per start; only the first one after
        // onPageStarted is acted on.
        if (!pendingPageFinish) {
            return;
        }

        if (AlveNixConfigManager.getInstance().isWebviewTimeoutEnabled()) {
            stopTimer();
        }
        dismissLoadingView("onPageFinished");
        this.pendingPageFinish = false;
    }

    public boolean isPageReady() {
        return pageReady;
    }
}
