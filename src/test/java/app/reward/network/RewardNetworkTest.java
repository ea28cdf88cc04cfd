package app.reward.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.pangrowth.reward.PangrowthAccount;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.common.AppContext;
import app.reward.RewardBackend;
import app.reward.event.EventReporter;

/**
 * The reward SDK's network layer: the identity token header RewardNetworkHelper sends, and the
 * common fields every reward event carries.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardNetworkTest {

    private static void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.initContext(app);
        RewardBackend.init();
        AppLog.init(app, new InitConfig("1234", "test"));
        // The ad SDK is up before the reward SDK, as at the program's start.
        TTAdSdk.init(app, new TTAdConfig.Builder().appId("5001").build(), null);
        shadowOf(Looper.getMainLooper()).idle();
        RewardState.INSTANCE.setContext(app);
        RewardState.INSTANCE.setAppId("1234");
        RewardNetworkHelper.INSTANCE.init(app, null);
    }

    @Test
    public void tokenHeaderIsKeptUntilTheAccountChanges() {
        setUp();
        AccountManager.INSTANCE.setAccount(null);
        Map<String, String> first = RewardNetworkHelper.INSTANCE.buildHeaders();
        String token = first.get("x-tt-alvenix-token");
        assertNotNull(token);
        assertFalse(token.isEmpty());
        assertEquals(token, AlveNixHeaders.INSTANCE.getHeaders().get("x-tt-alvenix-token"));

        PangrowthAccount account = new PangrowthAccount();
        account.setLogin(true);
        account.setUserId(42L);
        AccountManager.INSTANCE.setAccount(account);
        assertTrue(AccountManager.INSTANCE.isLoggedIn());
        assertNotEquals(token, AlveNixHeaders.INSTANCE.getHeaders().get("x-tt-alvenix-token"));

        account.setUserId(0L);
        AccountManager.INSTANCE.setAccount(account);
        assertFalse(AccountManager.INSTANCE.isLoggedIn());
    }

    @Test
    public void rewardEventsCarryTheAppIdAndKeepTheCallersSource() throws Exception {
        setUp();
        EventReporter.INSTANCE.reportEvent("reward_test_event", new JSONObject().put("source", "page"));
        EventReporter.INSTANCE.reportEvent("reward_test_event", null);
        List<JSONObject> events = AppLog.getEvents();
        JSONObject own = null;
        JSONObject plain = null;
        for (JSONObject event : events) {
            String text = event.toString();
            if (!text.contains("reward_test_event")) {
                continue;
            }
            if (text.contains("\"page\"")) {
                own = event;
            } else {
                plain = event;
            }
        }
        assertNotNull(own);
        assertNotNull(plain);
        assertTrue(plain.toString().contains("\"client\""));
        assertTrue(plain.toString().contains("1234"));
    }
}
