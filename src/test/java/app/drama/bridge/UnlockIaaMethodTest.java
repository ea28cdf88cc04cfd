package app.drama.bridge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;
import com.bytedance.ies.xbridge.platform.web.inner.ReadableMapImpl;
import com.bytedance.ug.sdk.alvenix.api.IAlveNixService;
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel;
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The drama page's ad unlock (nounDramaUnlockIAA): a reward through the reward SDK, with a loading
 * dialog while it runs.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockIaaMethodTest {
    private final List<Map<String, Object>> results = new ArrayList<>();
    private final XBridgeMethod.Callback callback = results::add;
    private final List<String> schemas = new ArrayList<>();

    @After
    public void dropRewardService() throws Exception {
        Field instance = ServiceManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        DialogHolder.INSTANCE.setDialogRef(null);
    }

    /** A reward service that answers each goReward with the given outcome (code 0 = rewarded). */
    private void rewardService(final int code) {
        IAlveNixService service = (IAlveNixService) Proxy.newProxyInstance(
                IAlveNixService.class.getClassLoader(), new Class<?>[]{IAlveNixService.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("goReward")) {
                        schemas.add(((SchemaModel) args[1]).getUrl());
                        IGoRewardCallback cb = (IGoRewardCallback) args[2];
                        if (code == 0) {
                            cb.onSuccess(new JSONObject().put("amount", 30), null);
                        } else {
                            cb.onFail(code, "no ad");
                        }
                    }
                    return null;
                });
        ServiceManager.getInstance().registerService(IAlveNixService.class, service);
    }

    private UnlockIaaMethod method(Activity activity) {
        UnlockIaaMethod method = new UnlockIaaMethod();
        XContextProviderFactory factory = new XContextProviderFactory();
        if (activity != null) {
            factory.registerHolder(Activity.class, activity);
        }
        method.setProviderFactory(factory);
        return method;
    }

    private static ReadableMapImpl params(String data) throws Exception {
        return new ReadableMapImpl(new JSONObject().put("data", new JSONObject(data)));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> data(int i) {
        return (Map<String, Object>) results.get(i).get("data");
    }

    @Test
    public void rewardedUnlockAnswersTheSdkResult() throws Exception {
        rewardService(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        method(activity).handle(params("{\"loading_text\":\"解锁中\",\"extra\":\"ep7\"}"), callback, XBridgePlatformType.WEB);

        assertEquals("intent://get_reward?task_key=unlock_video_no_reward&extra=ep7", schemas.get(0));
        assertEquals(1, results.get(0).get("code"));
        assertEquals(0, data(0).get("code"));
        assertEquals("{\"amount\":30}", data(0).get("extra"));
    }

    @Test
    public void failedRewardAndMissingHostAnswerFailure() throws Exception {
        rewardService(-3);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        method(activity).handle(params("{\"task_key\":\"unlock_video\"}"), callback, XBridgePlatformType.WEB);
        assertEquals("intent://get_reward?task_key=unlock_video&extra=", schemas.get(0));
        assertEquals(0, results.get(0).get("code"));
        assertEquals(-3, data(0).get("code"));

        method(null).handle(params("{}"), callback, XBridgePlatformType.WEB);
        assertEquals(1, schemas.size());
        assertEquals(0, results.get(1).get("code"));
        assertEquals("activity not provided in host", results.get(1).get("msg"));
    }
}
