package app.webview.cache.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.web.webx.pool.model.WebViewInfo;
import app.web.webx.pool.util.WebViewUtils;
import app.webview.cache.api.PoolStatsListener;
import app.webview.cache.api.WebViewFactory;
import webview.provider.WebViewProviderProxy;

/**
 * Pre-created WebViews: a registered pool fills itself while the main thread is idle, hands its
 * view to the page that asks (on the page's context), and builds one on the spot when empty.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewPoolImplTest {

    private final List<Boolean> builtForPreload = new ArrayList<>();

    private WebViewInfo info(int size) {
        return new WebViewInfo.Builder().setFactory(new WebViewFactory() {
            @Override
            public WebView create(Context ctx, boolean preload) {
                builtForPreload.add(preload);
                return new WebView(ctx);
            }
        }).setSize(size).setEnabled(true).build();
    }

    /** Lets the main thread go idle; Robolectric runs idle handlers only after a message. */
    private static void idleMain() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void warmViewGoesToThePageThroughTheProxy() {
        Context app = RuntimeEnvironment.getApplication();
        final List<Boolean> reuses = new ArrayList<>();
        WebViewProviderProxy.INSTANCE.ensureDelegate(app)
                .setListener(new PoolStatsListener() {
                    @Override
                    public void onAcquired(boolean startWithEmpty, boolean reuse, long costTime, WebViewInfo webViewInfo) {
                        reuses.add(reuse);
                    }
                })
                .register("task", info(1));
        idleMain();

        WebView warm = WebViewProviderProxy.INSTANCE.peek("task", 0);
        assertNotNull(warm);
        assertTrue(WebViewUtils.isPooled(warm));

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebView taken = WebViewProviderProxy.INSTANCE.acquire(page, "task");
        assertSame(warm, taken);
        assertSame(page, ((MutableContextWrapper) taken.getContext()).getBaseContext());
        assertEquals("[true]", reuses.toString());

        // The pool refills itself for the next page.
        idleMain();
        assertNotNull(WebViewProviderProxy.INSTANCE.peek("task", 0));
        assertEquals("[true, true]", builtForPreload.toString());
    }

    @Test
    public void emptyPoolBuildsOnTheSpotAndReleaseOnlyKnowsItsOwnViews() {
        Context app = RuntimeEnvironment.getApplication();
        WebViewPoolImpl pool = new WebViewPoolImpl(app);
        pool.register("feed", info(0));

        WebView built = pool.acquire(app, "feed");
        assertNotNull(built);
        assertFalse(WebViewUtils.isPooled(built));
        assertEquals("[false]", builtForPreload.toString());
        assertNull(pool.acquire(app, "unknown"));
        assertFalse(pool.release("feed", built, false));

        pool.resize("feed", 1);
        idleMain();
        WebView pooled = pool.peek("feed", 5);
        assertNotNull(pooled);
        assertTrue(pool.release("feed", pooled, false));
        assertNull(pool.peek("feed", 0));
    }
}
