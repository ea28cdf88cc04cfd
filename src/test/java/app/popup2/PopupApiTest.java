package app.popup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alralin.nounsdk.proguard.redpacket.RedPopupModel;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixNetworkConfig;
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import ads.manager.AlveNixConfigManager;
import standin.StandInServer;

/** The newbie red-packet popup: offered by the reward host's popup list until it is reported read. */
@RunWith(RobolectricTestRunner.class)
public class PopupApiTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** The host's reward network: plain HTTP to the reward host (BackendSwitch points it here). */
    private static final class Network implements IAlveNixNetworkConfig {
        @Override public String addCommonParams(String url, boolean api) { return url; }
        @Override public List<String> getSafeHostList() { return Collections.emptyList(); }
        @Override public String getHost() { return "https://reward-api.example"; }
        @Override public void putCommonParams(Map<String, String> params, boolean isAes) { }
        @Override public String filterUrlOnUIThread(Context context, String originUrl) { return originUrl; }
        @Override public String getPageUrlPrefix() { return ""; }
        @Override public String getUrlPrefix() { return ""; }
        @Override public Map<String, String> getCommonHeaders() { return new HashMap<>(); }
        @Override public int checkResponseException(Throwable throwable) { return -1; }

        @Override
        public NetResponse executeGet(int retryNum, String url, Map<String, String> headers) throws Exception {
            return call("GET", url, null);
        }

        @Override
        public NetResponse executePost(int retryNum, String url, JSONObject body, Map<String, String> headers) throws Exception {
            return call("POST", url, body.toString());
        }

        private static NetResponse call(String method, String url, String body) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(content);
            }
            return new NetResponse(true, c.getResponseCode(), "", content.toString("UTF-8"), "");
        }
    }

    @Before
    public void setUp() {
        AlveNixConfigManager.getInstance().init(RuntimeEnvironment.getApplication(),
                new LuckyCatConfig.Builder().setNetworkConfig(new Network()).build());
    }

    private static RedPopupModel fetch(String device) throws InterruptedException {
        AtomicReference<RedPopupModel> result = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        params.put("device_id", device);
        PopupApi.INSTANCE.fetchPopupList(params, result::set);
        long end = System.currentTimeMillis() + 10_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void newbiePopupIsOfferedUntilReportedRead() throws Exception {
        RedPopupModel first = fetch("d-1");
        assertEquals(0, first.getErrNo());
        assertTrue(first.getPop());
        assertEquals(30, first.getAmount());
        assertEquals("newbie_redpack", first.getDialogKey());
        // the popup does not allow a post-login, so the user must log in first
        assertTrue(first.getNeedLogin());

        Map<String, String> params = new HashMap<>();
        params.put("device_id", "d-1");
        PopupApi.INSTANCE.reportRead(params, first.getDialogKey());
        RedPopupModel after = first;
        long end = System.currentTimeMillis() + 10_000;
        while (after.getPop() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            after = fetch("d-1");
        }
        assertFalse(after.getPop());
        assertEquals(0, after.getErrNo());
        // another device still gets its popup
        assertTrue(fetch("d-2").getPop());
    }
}
