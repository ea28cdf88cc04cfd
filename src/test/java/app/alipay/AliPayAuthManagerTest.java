package app.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.alipay.sdk.app.AuthTask;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixNetworkConfig;
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
import ads.utils.ResultCallback;
import app.auth.alipay.AuthSession;
import app.common.AppContext;
import app.util.ActivityUtils;
import standin.StandInServer;

/**
 * Alipay binding for withdrawal: auth info from the stand-in reward host, Alipay's sign-in (the
 * stand-in SDK), the bind call, and the bound account kept in prefs.
 */
@RunWith(RobolectricTestRunner.class)
public class AliPayAuthManagerTest {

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

    private static final class Outcome implements ResultCallback<AuthSession> {
        final AtomicReference<Integer> code = new AtomicReference<>();
        volatile AuthSession session;

        @Override
        public void onResult(AuthSession result, int resultCode, String msg) {
            session = result;
            code.set(resultCode);
        }

        int await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10_000;
            while (code.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return code.get();
        }
    }

    @Before
    public void setUp() {
        AppContext.INSTANCE.initContext(RuntimeEnvironment.getApplication());
        AlveNixConfigManager.getInstance().init(RuntimeEnvironment.getApplication(),
                new LuckyCatConfig.Builder().setNetworkConfig(new Network()).build());
        ActivityUtils.init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void authorizeBindsTheAlipayAccountAndKeepsItInPrefs() throws Exception {
        // Before binding the server knows no account.
        Outcome before = new Outcome();
        AliPayAuthManager.requestServerAuthInfo(before);
        assertEquals(-100, before.await());

        // The stand-in Alipay cancels unless the test itself signs in.
        Map<String, String> signedIn = new HashMap<>();
        signedIn.put("resultStatus", "9000");
        signedIn.put("result", "success=\"true\"&result_code=\"200\"&auth_code=\"ac-77\"&user_id=\"2088000012345\"");
        AuthTask.setResultForTest(signedIn);
        Outcome bound = new Outcome();
        AliPayAuthManager.INSTANCE.authorize(bound);
        assertEquals(0, bound.await());
        assertEquals("208********45", bound.session.getUserId());

        String[] stored = AlipayInfoStore.getInstance(RuntimeEnvironment.getApplication()).getAliPayInfo();
        assertEquals("208********45", stored[0]);
        assertEquals("alipay_2345", stored[1]);

        Outcome after = new Outcome();
        AliPayAuthManager.requestServerAuthInfo(after);
        assertEquals(0, after.await());
        assertEquals("208********45", after.session.getUserId());
    }

    @Test
    public void aCancelledAlipaySignInBindsNothing() throws Exception {
        Outcome outcome = new Outcome();
        AliPayAuthManager.INSTANCE.authorize(outcome);
        assertEquals(-4, outcome.await());
        assertNull(outcome.session);
    }
}
