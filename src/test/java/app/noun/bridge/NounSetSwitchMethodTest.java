package app.noun.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alralin.nounsdk.api.utils.ApiContext;
import com.alralin.nounsdk.api.utils.ApiSp;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.platform.web.inner.ReadableMapImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.boot.LocalSettings;

/** The drama page's switch writer (nounSetSwitch): it keeps the switch and hands it to the running SDK. */
@RunWith(RobolectricTestRunner.class)
public class NounSetSwitchMethodTest {

    private static final class Answer implements XBridgeMethod.Callback {
        Map<String, Object> result;

        @Override
        public void invoke(Map<String, Object> result) {
            this.result = result;
        }
    }

    @Before
    public void setUp() {
        ApiContext.INSTANCE.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        LocalSettings.INSTANCE.setAutoUnlockConsume(false);
        LocalSettings.INSTANCE.setPersonalSwitchAd(true);
        LocalSettings.INSTANCE.setPersonalSwitchDp(true);
    }

    private static Answer set(String key, Object state) throws Exception {
        JSONObject data = new JSONObject().put("key", key);
        if (state != null) {
            data.put("state", state);
        }
        Answer answer = new Answer();
        new SetSwitchMethod().handle(new ReadableMapImpl(new JSONObject().put("data", data)), answer,
                XBridgePlatformType.WEB);
        return answer;
    }

    @Test
    public void eachKnownSwitchIsKeptAndPersisted() throws Exception {
        assertEquals(1, set("personal_ad", false).result.get("code"));
        assertFalse(LocalSettings.INSTANCE.getPersonalSwitchAd());
        assertFalse(ApiSp.getInstance("noun_local_settings").getBoolean("personal_switch_ad", true));

        assertEquals(1, set("personal_dp", false).result.get("code"));
        assertFalse(LocalSettings.INSTANCE.getPersonalSwitchDp());

        assertEquals(1, set("auto_unlock_consume", true).result.get("code"));
        assertTrue(LocalSettings.INSTANCE.getAutoUnlockConsume());
    }

    @Test
    public void unknownKeyOrMissingStateChangesNothing() throws Exception {
        Answer unknown = set("volume", false);
        assertEquals(0, unknown.result.get("code"));
        assertEquals("data empty", unknown.result.get("msg"));

        Answer noState = set("personal_ad", null);
        assertEquals(0, noState.result.get("code"));
        assertTrue(LocalSettings.INSTANCE.getPersonalSwitchAd());
    }
}
