package app.web.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.webview.WebChromeClientAdapter;
import app.webview.WebViewCallback;
import app.webview.WebViewClientAdapter;
import media.plugin.BaseComponent;

/**
 * The page WebView clients: extensions added to a client take each callback in priority order,
 * each passing it on down the chain, and the adapter's listener hears the page as before.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtendableWebViewClientTest {

    private final List<String> calls = new ArrayList<>();

    /** An extension that logs the page starts it sees and passes them on unless told to stop. */
    private final class PageStartLogger extends BaseComponent<ExtendableWebViewClient> {
        final String name;
        final int priority;
        final boolean passOn;

        PageStartLogger(String name, int priority, boolean passOn) {
            this.name = name;
            this.priority = priority;
            this.passOn = passOn;
        }

        @Override
        public void init(Registrar registrar) {
            logWithLevel(ExtendableWebViewClient.ON_PAGE_STARTED, new ExtendableWebViewClient.ExtendableClientInterceptor() {
                @Override
                public BaseComponent getOwner() {
                    return PageStartLogger.this;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    calls.add(name + ":" + url);
                    if (passOn) {
                        super.onPageStarted(view, url, favicon);
                    }
                }
            }, priority);
        }
    }

    private WebViewClientAdapter adapter() {
        return new WebViewClientAdapter(new WebViewCallback() {
            @Override
            public void onPageStarted(String url) {
                calls.add("listener:" + url);
            }
        });
    }

    @Test
    public void extensionsRunByPriorityThenTheListener() {
        WebViewClientAdapter client = adapter();
        client.getExtendableContext().addComponent(new PageStartLogger("late", 10, true));
        client.getExtendableContext().addComponent(new PageStartLogger("early", 20, true));

        client.onPageStarted(new WebView(RuntimeEnvironment.getApplication()), "https://h5.example/a", null);

        assertEquals("[early:https://h5.example/a, late:https://h5.example/a, listener:https://h5.example/a]",
                calls.toString());
        assertFalse(app.media.webview.plugin.CallTrace.state.get().isInChain());
    }

    @Test
    public void anExtensionThatStopsEndsTheChainButNotTheListener() {
        WebViewClientAdapter client = adapter();
        client.getExtendableContext().addComponent(new PageStartLogger("stopper", 20, false));
        client.getExtendableContext().addComponent(new PageStartLogger("never", 10, true));
        PageStartLogger off = new PageStartLogger("off", 30, true);
        off.setDefaultEnabled(false);
        client.getExtendableContext().addComponent(off);

        client.onPageStarted(null, "u", null);

        assertEquals("[stopper:u, listener:u]", calls.toString());
    }

    @Test
    public void chromeDelegateSeesTheClientAndTheAdapterForwardsConsoleMessages() {
        final List<Object> managers = new ArrayList<>();
        WebChromeClientAdapter chrome = new WebChromeClientAdapter(new WebViewCallback() {
            @Override
            public void onConsoleMessage(String message) {
                calls.add("console:" + message);
            }
        });
        chrome.getExtendableContext().addComponent(new BaseComponent<ChromeClientWrapper>() {
            @Override
            public void init(Registrar registrar) {
                final BaseComponent owner = this;
                logWithLevel(ChromeClientWrapper.ON_CONSOLE_MESSAGE, new ChromeClientWrapper.ChromeClientDelegate() {
                    @Override
                    public BaseComponent getOwner() {
                        return owner;
                    }

                    @Override
                    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                        managers.add(getManager());
                        calls.add("delegate:" + message + "@" + lineNumber);
                        super.onConsoleMessage(message, lineNumber, sourceID);
                    }
                }, 0);
            }
        });

        chrome.onConsoleMessage(new ConsoleMessage("hello", "page.js", 7, ConsoleMessage.MessageLevel.LOG));

        assertSame(chrome, managers.get(0));
        assertTrue(calls.toString(), calls.contains("delegate:hello@7"));
        assertEquals("console:hello", calls.get(calls.size() - 1));
    }
}
