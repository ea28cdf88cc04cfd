package app.web.webx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.webx.core.webview.WebViewContainer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.web.webx.platform.container.ComponentProvider;
import app.webview.navigation.NavigationTrackingPlugin;
import app.webx.container.ui.WebxContainerManager;
import app.webx.intercept.RequestInterceptor;
import web.interceptor.InterceptFeature;
import webview.provider.WebViewProviderProxy;
import webx.core.WebX;

/**
 * The web layer as NounSdkImpl.init starts it (WebxEnv.init): WebX gets the app's image loader, and
 * the default provider hands out pooled containers whose loads and requests run through the
 * navigation plugin and the offline request interceptor.
 */
@RunWith(RobolectricTestRunner.class)
public class WebContainerStartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startedProviderHandsOutPooledExtendedContainers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentProvider provider = WebxEnv.init(app);
        assertNotNull(WebX.getInstance().getCore());
        // An earlier class that started the web layer registered this pool already (register keeps
        // the first, so init queues no fill) and may have left it empty: ask the pool for its view.
        WebViewProviderProxy.INSTANCE.resize(WebxContainerManager.buildCacheKey("", null), 1);
        // The pool fills itself when the main thread is idle.
        // Idle handlers run once the main queue empties after a message.
        new Handler(Looper.getMainLooper()).post(() -> { });
        shadowOf(Looper.getMainLooper()).idle();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView warm = WebViewProviderProxy.INSTANCE.peek(WebxContainerManager.buildCacheKey("", null), 0);
        WebViewContainer first = (WebViewContainer) provider.getDefault(activity);
        assertSame(warm, first);
        WebViewContainer second = (WebViewContainer) provider.getDefault(activity);
        assertNotSame(first, second);
        NavigationTrackingPlugin navigation = first.getComponent(NavigationTrackingPlugin.class);
        assertNotNull(first.getComponent(InterceptFeature.class));

        String url = "https://h5.example/task/index.html";
        first.loadUrl(url);
        assertEquals(url, shadowOf(first).getLastLoadedUrl());
        assertEquals(url, navigation.hintView.getText());
        // A navigation the client lets through moves the hint on.
        first.getExtendableWebViewClient().shouldOverrideUrlLoading(first, "https://h5.example/task/2.html");
        assertEquals("https://h5.example/task/2.html", navigation.hintView.getText());

        File js = folder.newFile("main.js");
        try (FileOutputStream out = new FileOutputStream(js)) {
            out.write("var a=1;".getBytes(StandardCharsets.UTF_8));
        }
        String jsUrl = "https://h5.example/task/main.js?v=" + System.nanoTime();
        RequestInterceptor.getInstance().setResourceProvider(u -> u.equals(jsUrl) ? js : null);
        WebResourceResponse response = first.getExtendableWebViewClient().shouldInterceptRequest(first, jsUrl);
        assertNotNull(response);
        org.junit.Assert.assertNull(first.getExtendableWebViewClient().shouldInterceptRequest(first, "https://h5.example/x.css"));
    }
}
