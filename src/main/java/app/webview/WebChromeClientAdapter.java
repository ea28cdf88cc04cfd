/*
 * Forwards WebView chrome events to a WebViewCallback after the wrapper's own handling: loading
 * progress as a percentage and console output as message text only. Console messages that arrive
 * in object form are unpacked into the three-argument overload, so both forms reach the listener
 * through one path; a null listener is skipped.
 */
package app.webview;

import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import app.web.client.ChromeClientWrapper;

public class WebChromeClientAdapter extends ChromeClientWrapper {

    private WebViewCallback listener;

    public WebChromeClientAdapter(WebViewCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
        if(listener!=null){
            listener.onConsoleMessage(message);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if(listener!=null){
            listener.onProgress(newProgress);
        }
    }

    /**
     * A non-null message is routed to the three-argument overload and false is returned; only a
     * null message goes to the wrapper's object-form handler, whose result is then returned.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage)  {

        if(consoleMessage!=null){
            onConsoleMessage(consoleMessage.message(),consoleMessage.lineNumber(),consoleMessage.sourceId());
        }else{
            return super.onConsoleMessage(consoleMessage);
        }

        return false;
    }
}
