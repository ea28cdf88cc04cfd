package app.web.page.lucky.sdk.impl.container.hook;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.ug.sdk.alvenix.api.callback.IViewListener;

/**
 * Reports a page's load progress to its listener and, when the page asks for it, shows the web
 * page's title as the activity title.
 */
public class PageChromeClient extends WebChromeClient {
    private final WebView webView;
    private final IViewListener listener;
    private boolean useWebTitle;

    public PageChromeClient(WebView webView, IViewListener listener) {
        this.webView = webView;
        this.listener = listener;
    }

    /** Whether the page title comes from the web page. */
    public void setup(boolean useWebTitle) {
        this.useWebTitle = useWebTitle;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (listener != null) {
            listener.updateProgress(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!useWebTitle || title == null) {
            return;
        }
        Activity activity = findActivity(view != null ? view.getContext() : webView == null ? null : webView.getContext());
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
