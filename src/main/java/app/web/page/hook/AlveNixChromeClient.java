/*
 * Chrome client that relays page-load progress to an IViewListener and logs JavaScript console
 * messages through Logger when debug logging is on; title events only defer to the default
 * handling.
 */
package app.web.page.hook;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.ug.sdk.alvenix.api.callback.IViewListener;
import com.bytedance.ug.sdk.alvenix.utils.Logger;

public class AlveNixChromeClient extends WebChromeClient {
    private WebView webView;

    private IViewListener viewListener;

    private boolean debugEnabled;

    public AlveNixChromeClient(WebView webView, IViewListener viewListener) {
        this.webView = webView;
        this.viewListener = viewListener;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // Only the message and its source line are logged; sourceID is dropped.
        if (Logger.debug()) {
            Logger.d("AlveNixWebChromeClient", (message + " -- line " + lineNumber));
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress runs from 0 to 100 and is forwarded unchanged; with no listener it is
        // discarded.
        if (viewListener != null) {
            viewListener.updateProgress(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

    }

}
