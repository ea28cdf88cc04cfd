package app.web.page.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.impl.browser.AlveNixBrowserActivity;
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.ErrorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.Map;

import alvenix.TestViews;
import standin.StandInServerTest;

/**
 * A reward page (AlveNixBrowserActivity -> HostFragment -> BrowserPage) loads through the reward
 * WebView client: the url goes out with _csr=1 first, and an HTTP error of the page's own path
 * (not of a resource) brings up the page's error view.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.alvenix.RewardHub")
public class RewardWebViewClientStartTest extends StandInServerTest {
    @Test
    public void rewardPageLoadsWithCsrAndShowsTheErrorViewOnlyForItsOwnPath() throws Exception {
        RewardHub.start();
        ActivityController<AlveNixBrowserActivity> page = RewardHub.openRewardPage();
        WebView webView = RewardHub.webView(page.get());
        RewardHub.idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue("the page's client: " + client, client instanceof AlveNixWebViewClient);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        Uri uri = Uri.parse(loaded);
        assertEquals(Uri.parse(RewardHub.REWARD_PAGE).getPath(), uri.getPath());
        assertTrue("_csr=1 goes first: " + loaded, loaded.contains("?_csr=1"));
        assertEquals("1", uri.getQueryParameter("_csr"));

        ErrorView errorView = TestViews.find(page.get().getWindow().getDecorView(), ErrorView.class);
        assertNotNull(errorView);
        client.onReceivedHttpError(webView, request(uri.buildUpon().path("/alvenix/static/app.js").build()), response(404));
        assertTrue("a resource's error leaves the page", !errorView.isShowing());
        client.onReceivedHttpError(webView, request(uri), response(502));
        assertTrue("the page's own error shows the error view", errorView.isShowing());

        // A link to another site loads as the web view loads it, without the SDK's common headers.
        assertTrue(!client.shouldOverrideUrlLoading(webView, request(Uri.parse("https://help.example.org/faq"))));
        assertEquals(loaded, shadowOf(webView).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(webView, request(uri.buildUpon().path("/alvenix/page/rank").build())));
        page.pause().stop().destroy();
    }

    private static WebResourceResponse response(int status) {
        return new WebResourceResponse("text/html", "utf-8", status, "error",
                Collections.<String, String>emptyMap(), new ByteArrayInputStream(new byte[0]));
    }

    private static WebResourceRequest request(Uri url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return url; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
