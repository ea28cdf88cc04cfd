package app.noun.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alralin.nounsdk.api.utils.ApiContext;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;
import com.bytedance.ies.xbridge.platform.web.inner.ReadableMapImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.boot.LocalSettings;

/**
 * The drama page's switch reader (nounGetSwitch) and close method (nounClose), as a page calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class NounSwitchAndCloseMethodTest {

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

    /** The switches are kept for the process; their defaults are put back for the next test. */
    @After
    public void tearDown() {
        LocalSettings.INSTANCE.setAutoUnlockConsume(false);
        LocalSettings.INSTANCE.setPersonalSwitchAd(true);
        LocalSettings.INSTANCE.setPersonalSwitchDp(true);
    }

    private static Answer call(XBridgeMethod method, JSONObject params) {
        Answer answer = new Answer();
        method.handle(new ReadableMapImpl(params), answer, XBridgePlatformType.WEB);
        return answer;
    }

    private static JSONObject data(String key) throws Exception {
        return new JSONObject().put("data", new JSONObject().put("key", key));
    }

    @SuppressWarnings("unchecked")
    private static Object state(Answer answer) {
        return ((Map<String, Object>) answer.result.get("data")).get("state");
    }

    @Test
    public void getSwitchReadsEachStoredSwitch() throws Exception {
        LocalSettings.INSTANCE.setPersonalSwitchAd(false);
        LocalSettings.INSTANCE.setPersonalSwitchDp(true);
        LocalSettings.INSTANCE.setAutoUnlockConsume(true);
        GetSwitchMethod method = new GetSwitchMethod();

        Answer ad = call(method, data("personal_ad"));
        assertEquals(1, ad.result.get("code"));
        assertEquals(Boolean.FALSE, state(ad));
        assertEquals(Boolean.TRUE, state(call(method, data("personal_dp"))));
        assertEquals(Boolean.TRUE, state(call(method, data("auto_unlock_consume"))));

        LocalSettings.INSTANCE.setPersonalSwitchAd(true);
        assertEquals(Boolean.TRUE, state(call(method, data("personal_ad"))));
    }

    @Test
    public void getSwitchRefusesUnknownKeyAndMissingData() throws Exception {
        GetSwitchMethod method = new GetSwitchMethod();
        Answer unknown = call(method, data("volume"));
        assertEquals(0, unknown.result.get("code"));
        assertEquals("data empty", unknown.result.get("msg"));
        Answer missing = call(method, new JSONObject().put("data", new JSONObject()));
        assertEquals(0, missing.result.get("code"));
        Answer none = call(method, new JSONObject());
        assertEquals(0, none.result.get("code"));
    }

    @Test
    public void closeFinishesTheHostActivityAfterAnswering() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CloseBrowserMethod method = new CloseBrowserMethod();
        XContextProviderFactory factory = new XContextProviderFactory();
        factory.registerHolder(Activity.class, activity);
        method.setProviderFactory(factory);

        Answer answer = call(method, new JSONObject());
        assertEquals(1, answer.result.get("code"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeWithoutHostActivityFails() {
        CloseBrowserMethod method = new CloseBrowserMethod();
        Answer answer = call(method, new JSONObject());
        assertEquals(0, answer.result.get("code"));
        assertEquals("activity not provided in host", answer.result.get("msg"));
        assertFalse(answer.result.isEmpty());
    }
}
