package webx.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/**
 * The page a set of native views is laid over: its WebView and context, whether the page draws
 * the tags itself (render in browser), and the handlers native-tag work is posted to. That work
 * creates and moves views, so both handlers run on the main thread.
 */
public class NativeRuntime implements RenderConfig {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final WebView webView;
    private volatile boolean renderInBrowser;

    public NativeRuntime(WebView webView) {
        this.webView = webView;
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public static Handler getHandler() {
        return MAIN_HANDLER;
    }

    public Context getContext() {
        return webView.getContext();
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public boolean isRenderInBrowser() {
        return renderInBrowser;
    }

    public void setRenderInBrowser(boolean renderInBrowser) {
        this.renderInBrowser = renderInBrowser;
    }
}
