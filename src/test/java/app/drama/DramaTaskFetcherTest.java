package app.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixADConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixNetworkConfig;
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse;
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView;
import com.bytedance.ug.sdk.alvenix.impl.drama.DramaUnlockDetail;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import ads.manager.AlveNixConfigManager;

/**
 * The unlock task's detail as the reward host gives it (DramaTaskFetcher), and what the no-reward
 * unlock (DramaUnlocker2) does with it: the slot of its reward video, the countdown and the feed
 * ad's slot from the A/B params, and the last slot kept for when the host fails.
 */
@RunWith(RobolectricTestRunner.class)
public class DramaTaskFetcherTest {
    private static final String KEY = "unlock_video_no_reward";

    /** The reward host's answers, taken in turn; the URLs asked. */
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private final List<String> urls = new CopyOnWriteArrayList<>();
    /** The slots the host's ad config was asked to play. */
    private final List<String> played = new CopyOnWriteArrayList<>();
    /** The slots the host's ad config was asked to load ahead. */
    private final List<String> loaded = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        IAlveNixNetworkConfig network = (IAlveNixNetworkConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IAlveNixNetworkConfig.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getHost":
                            return "https://reward-api.example";
                        case "executeGet":
                            urls.add((String) args[1]);
                            return new NetResponse(true, 200, "OK", bodies.remove(0), "");
                        default:
                            return null;
                    }
                });
        IAlveNixADConfig ads = (IAlveNixADConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IAlveNixADConfig.class}, (proxy, method, args) -> {
                    if (method.getName().equals("startExcitingVideoAdV2")) {
                        played.add((String) args[1]);
                        ((IRewardVideoAdCallback) args[3]).onRewardFail(80000, "no ad", -1);
                    } else if (method.getName().equals("loadExcitingVideoAd")) {
                        loaded.add((String) args[1]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        AlveNixConfigManager.getInstance().init(RuntimeEnvironment.getApplication(),
                new LuckyCatConfig.Builder().setNetworkConfig(network).setADConfig(ads).build());
        DramaUnlocker2.Companion.setCachedTaskKey(null);
    }

    private static String task(String key, String abParams) throws Exception {
        JSONObject task = new JSONObject().put("task_key", key)
                .put("server_extra", new JSONObject().put("reward_list", new JSONArray()
                        .put(new JSONObject().put("type", "gold").put("amount", 50))))
                .put("task_play_conf", new JSONObject().put("rit_conf", new JSONArray()
                        .put(new JSONObject().put("type", "express").put("id", 945002))
                        .put(new JSONObject().put("type", "normal").put("id", 945001))));
        JSONObject body = new JSONObject().put("code", 0).put("message", "success")
                .put("data", new JSONObject().put("tasks", new JSONArray().put(task)));
        if (abParams != null) {
            body.put("extra", new JSONObject().put("ab_config", new JSONObject().put("ab_params", abParams)));
        }
        return body.toString();
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    /** The detail, or the failure code as an Integer. */
    private Object fetch(String body) throws InterruptedException {
        bodies.add(body);
        AtomicReference<Object> result = new AtomicReference<>();
        DramaTaskFetcher.INSTANCE.fetchTaskDetail(KEY, new DetailCallback() {
            @Override
            public void onDetailSuccess(DramaUnlockDetail model) {
                result.set(model);
            }

            @Override
            public void onDetailFail(int code, String msg) {
                result.set(code);
            }
        });
        return await(result);
    }

    @Test
    public void detailGivesTheSlotCountdownAndFeedSlotOnlyWhenTheFeedIsOn() throws Exception {
        DramaUnlockDetail on = (DramaUnlockDetail) fetch(task(KEY,
                "{\"pangle_reward\":{\"video_open_timer\":15,\"is_show_feed\":true}}"));
        assertTrue(urls.get(0), urls.get(0).endsWith("/reward/customer/tasks/detail?task_keys=" + KEY));
        assertEquals("945001", on.getRit());
        assertEquals("945002", on.getExpressRit());
        assertEquals(15, on.getRewardCountdown());
        assertEquals(KEY, on.getTaskKey());
        assertEquals(1, on.getRewardList().size());
        assertEquals(50, on.getRewardList().get(0).getRewardAmount());

        // Without the feed switch the feed ad's slot is dropped; without A/B params no countdown.
        DramaUnlockDetail off = (DramaUnlockDetail) fetch(task(KEY, "{\"pangle_reward\":{\"video_open_timer\":8}}"));
        assertEquals("", off.getExpressRit());
        assertEquals(8, off.getRewardCountdown());
        DramaUnlockDetail plain = (DramaUnlockDetail) fetch(task(KEY, null));
        assertEquals("945002", plain.getExpressRit());
        assertEquals(0, plain.getRewardCountdown());
    }

    @Test
    public void hostErrorsAndOtherTasksFailWith90002() throws Exception {
        assertEquals(90002, fetch(new JSONObject().put("code", 10001).put("message", "busy").toString()));
        assertEquals(90002, fetch(new JSONObject().put("code", 0).toString()));
        assertEquals(90002, fetch(task("unlock_video", null)));
        assertEquals(90002, fetch(""));
    }

    /** Starts the no-reward unlock from the activity; the code it ends with (0: rewarded). */
    private int unlock(Activity activity) throws InterruptedException {
        AtomicReference<Integer> code = new AtomicReference<>();
        DramaUnlocker2.Companion.startUnlock(activity, "intent://get_reward?task_key=" + KEY, new IGoRewardCallback() {
            @Override
            public void onSuccess(JSONObject extra, IExposeView view) {
                code.set(0);
            }

            @Override
            public void onFail(int c, String msg) {
                code.set(c);
            }
        });
        return await(code);
    }

    @Test
    public void unlockPlaysTheLastSlotWhenTheHostFailsAndNeedsALiveActivity() throws Exception {
        ActivityController<Activity> drama = Robolectric.buildActivity(Activity.class).setup();
        // Without an earlier slot a host error ends the unlock.
        bodies.add(new JSONObject().put("code", 10001).put("message", "busy").toString());
        assertEquals(90002, unlock(drama.get()));
        assertTrue(played.isEmpty());

        // The slot plays; no ad comes and the unlock ends without a reward.
        bodies.add(task(KEY, null));
        assertEquals(74003, unlock(drama.get()));
        assertEquals("945001", played.get(0));
        // The host fails now: the last slot plays again.
        bodies.add(new JSONObject().put("code", 10001).put("message", "busy").toString());
        assertEquals(74003, unlock(drama.get()));
        assertEquals(2, played.size());
        assertEquals("945001", played.get(1));

        drama.pause().stop().destroy();
        assertEquals(74002, unlock(drama.get()));
        assertEquals(3, urls.size());
    }

    @Test
    public void preloadAsksTheHostOnceThenLoadsTheKeptSlot() throws Exception {
        Activity drama = Robolectric.buildActivity(Activity.class).setup().get();
        bodies.add(task(KEY, null));
        DramaUnlocker2.Companion.preload(drama, "intent://preload?task_key=" + KEY);
        long end = System.currentTimeMillis() + 20000;
        while (loaded.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("945001", loaded.get(0));
        // The next preload loads the kept slot without asking the host.
        DramaUnlocker2.Companion.preload(drama, "intent://preload?task_key=" + KEY);
        assertEquals(2, loaded.size());
        assertEquals("945001", loaded.get(1));
        assertEquals(1, urls.size());
        assertTrue(played.isEmpty());
    }
}
