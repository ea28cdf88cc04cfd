package i.g.a.c.prerender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebResourceResponse;

import com.bytedance.ug.sdk.alvenix.RewardHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import ads.manager.AlveNixConfigManager;
import alvenix.ProgramStart;
import standin.StandInServer;
import standin.StandInServerTest;

/**
 * The task page's HTML preload as the reward hub's start sets it going (AlveNixSdk init ->
 * HtmlManager.triggerPreload, fetched on NetManager's client): the preloaded page is served to the
 * WebView from memory for any later load of the task path; an answer that is not the page fails the
 * preload's own check and leaves the copy in place; other pages load from the network.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.alvenix.RewardHub")
public class HtmlManagerTest extends StandInServerTest {
    @Test
    public void startPreloadsTheTaskPageIntoMemory() throws Exception {
        RewardHub.start();
        String page = AlveNixConfigManager.getInstance().getTaskTabUrlWithParams();
        WebResourceResponse[] served = {null};
        RewardHub.idleUntil(() -> (served[0] = HtmlManager.INSTANCE.interceptRequest(page + "&from=tab")) != null);
        assertTrue(served[0] != null && "text/html".equals(served[0].getMimeType()));
        String html = read(served[0].getData());
        assertTrue(html, html.contains("_alvenix_preload_success"));

        // For a tab the page does not have the task host answers a JSON error, which the preload refuses.
        HtmlManager.INSTANCE.preloadNow(StandInServer.baseUrl() + ProgramStart.TASK_PATH + "?tab=none");
        BooleanSupplier refused = () -> ShadowLog.getLogsForTag("HtmlManager").stream()
                .anyMatch(log -> log.msg.equals("preload fail, html invalid"));
        RewardHub.idleUntil(refused);
        assertTrue(refused.getAsBoolean());
        assertEquals(html, read(HtmlManager.INSTANCE.interceptRequest(page).getData()));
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
