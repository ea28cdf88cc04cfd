package i.g.a.c.prerender;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebResourceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import app.config.BackendSwitch;
import app.reward.RewardBackend;
import standin.StandInServerTest;

/**
 * The task page's HTML preload: a preloaded page is served to the WebView from memory for any
 * later load of the task path; other pages load from the network.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlManagerTest extends StandInServerTest {
    @Test
    public void preloadedTaskPageIsServedFromMemory() throws Exception {
        RewardBackend.init();
        String page = BackendSwitch.url("https://reward-api.example") + "/alvenix/open_fission_falcon/page/task?tab=money";
        assertNull(HtmlManager.INSTANCE.interceptRequest(page));

        HtmlManager.INSTANCE.preloadNow(page);
        WebResourceResponse served = null;
        long end = System.currentTimeMillis() + 10_000;
        while (served == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            served = HtmlManager.INSTANCE.interceptRequest(page + "&from=tab");
        }

        assertTrue(served != null && "text/html".equals(served.getMimeType()));
        String html = read(served.getData());
        assertTrue(html, html.contains("task money") && html.contains("_alvenix_preload_success"));
        assertNull(HtmlManager.INSTANCE.interceptRequest("https://h5.example/other/page"));
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }
}
