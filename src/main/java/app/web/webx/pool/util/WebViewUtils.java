package app.web.webx.pool.util;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Helpers for pooled WebViews: marks whether a view came from the pool, moves a pooled view onto
 * the context of the page that takes it, and destroys a view the pool lets go.
 */
public class WebViewUtils {

    private static final Map<WebView, Boolean> POOLED =
            Collections.synchronizedMap(new WeakHashMap<WebView, Boolean>());

    public static void setPooled(WebView webView, boolean pooled) {
        if (webView != null) {
            POOLED.put(webView, pooled);
        }
    }

    public static boolean isPooled(WebView webView) {
        return webView != null && Boolean.TRUE.equals(POOLED.get(webView));
    }

    /** A view built on a MutableContextWrapper is rebound to the taker's context. */
    public static void bindContext(WebView webView, Context context) {
        if (webView != null && context != null && webView.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
        }
    }

    /** Detaches the view, moves it off the page's context and destroys it. */
    public static void recycle(WebView webView, Context context) {
        if (webView == null) {
            return;
        }
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        if (context != null) {
            bindContext(webView, context);
        }
        POOLED.remove(webView);
        webView.destroy();
    }
}
