package app.webview.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.webx.core.webview.WebViewContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.web.client.ExtendableWebViewClient;
import app.web.webx.WebxEnv;
import app.web.webx.platform.container.ComponentProvider;
import app.webview.navigation.NavigationTrackingPlugin;
import app.webx.container.ui.WebxContainerManager;
import media.plugin.BaseComponent;
import media.plugin.ComponentConfig;
import webview.provider.WebViewProviderProxy;

/** The rules the started web containers rest on: hints, a reused container, a dead render process. */
@RunWith(RobolectricTestRunner.class)
public class WebContainerRulesTest {
    private ComponentProvider provider;
    private Activity activity;

    /** A page client that handles every URL itself. */
    public static class HandlesUrls extends BaseComponent<ExtendableWebViewClient> {
        @Override
        public void init(Registrar registrar) {
            logWithLevel("shouldOverrideUrlLoading", new ExtendableWebViewClient.ExtendableClientInterceptor() {
                @Override
                public BaseComponent getOwner() {
                    return HandlesUrls.this;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
            }, 100);
        }
    }

    @Before
    public void setUp() {
        provider = WebxEnv.init(RuntimeEnvironment.getApplication());
        // Idle handlers run once the main queue empties after a message.
        new Handler(Looper.getMainLooper()).post(() -> { });
        shadowOf(Looper.getMainLooper()).idle();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void hintKeepsTheUrlAClientHandledItself() {
        WebViewContainer container = (WebViewContainer) provider.getDefault(activity);
        NavigationTrackingPlugin navigation = container.getComponent(NavigationTrackingPlugin.class);
        container.loadUrl("https://h5.example/a.html");
        BaseComponent.registrar.attach(container.getExtendableWebViewClient(), new HandlesUrls());

        assertTrue(container.getExtendableWebViewClient().shouldOverrideUrlLoading(container, "app://open"));
        assertEquals("https://h5.example/a.html", navigation.hintView.getText());
    }

    @Test
    public void aReadyContainerIsReusedWithItsPluginsOnce() {
        WebViewContainer container = (WebViewContainer) provider.getDefault(activity);
        int components = container.getExtendableContext().getComponents().size();
        ComponentConfig config = new ComponentConfig.ConfigBuilder().setEnvironment(container).build();

        assertSame(container, provider.createWith(activity, config));
        assertEquals(components, container.getExtendableContext().getComponents().size());
    }

    @Test
    public void deadRenderProcessTakesThePooledViewOutOfItsPool() {
        String key = WebxContainerManager.buildCacheKey("", null);
        // Taking a container makes the pool refill itself once the main thread is idle.
        provider.getDefault(activity);
        new Handler(Looper.getMainLooper()).post(() -> { });
        shadowOf(Looper.getMainLooper()).idle();
        WebView pooled = WebViewProviderProxy.INSTANCE.peek(key, 0);
        WebViewContainer container = (WebViewContainer) pooled;

        assertTrue(container.getExtendableWebViewClient().onRenderProcessGone(container, null));
        assertNotSame(pooled, WebViewProviderProxy.INSTANCE.peek(key, 0));
        // Gone from the pool, the next loss is the WebView's default (not handled).
        assertFalse(container.getExtendableWebViewClient().onRenderProcessGone(container, null));
    }
}
