package app.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.adcache.SettingsManager;
import app.common.AppContext;
import org.robolectric.RuntimeEnvironment;
import standin.StandInServer;

/**
 * A cashier page's data is prefetched by the settings' rule for its path and host: the page's
 * query values go into the request's biz_content, and the page later reads the answer by path and
 * host (an order stays unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class PrefetchManagerTest {
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static String createOrder() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/sp/api/combo/create_order").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write("order_params=combo_id%3D7".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next()).getJSONObject("data").getString("trade_no");
        }
    }

    private static JSONObject fetch(String path, String host) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<JSONObject> result = new AtomicReference<>();
        PrefetchManager.fetchPrefetched("galtanor_h5", path, host, json -> {
            result.set(json);
            done.set(true);
        });
        for (int i = 0; i < 500 && !done.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.get());
        return result.get();
    }

    @Test
    public void pageDataIsPrefetchedByPathAndHostWithTheQueryInBizContent() throws Exception {
        JSONObject rule = new JSONObject()
                .put("host", new JSONArray().put("cashier-h5.example"))
                .put("path", "/cashdesk/result")
                .put("api", base + "/gateway-u/")
                .put("data_type", "JSON")
                .put("data", new JSONObject().put("method", "tp.cashier.trade_query")
                        .put("biz_content", new JSONObject()).toString())
                .put("data_fields", new JSONObject().put("biz_content.trade_no", "trade_no"));
        AppContext.INSTANCE.initContext(RuntimeEnvironment.getApplication());
        SettingsManager.init(RuntimeEnvironment.getApplication());
        SettingsManager.INSTANCE.updateSettings(new JSONObject().put("webview_prefetch_config",
                new JSONObject().put("prefetch_data", new JSONArray().put(rule)).toString()));
        String tradeNo = createOrder();

        PrefetchManager.prefetch("galtanor_h5", "https://cashier-h5.example/cashdesk/result?trade_no=" + tradeNo);
        // The page opens once the prefetch has its answer (it runs on the prefetch pool).
        String key = "galtanor_h5/cashdesk/resultcashier-h5.example";
        for (int i = 0; i < 500 && !Boolean.TRUE.equals(PrefetchManager.INSTANCE.getPrefetchFlags().get(key)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        JSONObject answer = fetch("/cashdesk/result", "cashier-h5.example");

        assertNotNull(answer);
        JSONObject tradeInfo = answer.getJSONObject("response").getJSONObject("data").getJSONObject("trade_info");
        assertEquals(tradeNo, tradeInfo.getString("trade_no"));
        assertEquals("PROCESSING", tradeInfo.getString("trade_status"));

        // A host the rule does not name starts no prefetch: the page reads nothing, at once.
        PrefetchManager.prefetch("galtanor_h5", "https://other.example/cashdesk/result?trade_no=" + tradeNo);
        assertEquals(null, fetch("/cashdesk/result", "other.example"));
    }
}
