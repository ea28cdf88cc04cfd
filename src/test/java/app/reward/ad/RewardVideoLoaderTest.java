package app.reward.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bytedance.alralin.reward.api.EcpmInfo;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ad.rewardvideo.RewardVideoLoadCallback;
import ad.rewardvideo.RewardVideoShowListener;

/**
 * The mediation reward video provider: loads asked while one runs are answered by it, a loaded ad
 * is served from the cache until it is shown, a show needs an activity, and each ad shows once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin.routes.RewardRoutes")
public class RewardVideoLoaderTest {
    private final List<String> events = new ArrayList<>();

    private final RewardVideoLoadCallback load = new RewardVideoLoadCallback() {
        @Override
        public void onSuccess(boolean hitCache, boolean videoCached) {
            events.add("loaded " + hitCache + " " + videoCached);
        }

        @Override
        public void onLoadFail(int code, String msg) {
            events.add("load failed " + code);
        }
    };

    private final RewardVideoShowListener show = new RewardVideoShowListener() {
        @Override public void onClickBar(boolean again) { events.add("bar"); }
        @Override public void onClickClose(boolean again) { events.add("close"); }
        @Override public void onShow(JSONObject extra, boolean again, EcpmInfo info) { events.add("show " + again); }
        @Override public void onShowFail(int code, String msg, boolean again) { events.add("show failed " + code); }
        @Override public void onSkip(boolean again) { events.add("skip"); }
        @Override public void onRewardSuccess(boolean again) { events.add("reward"); }
        @Override public void onVideoComplete(boolean again) { events.add("complete"); }
    };

    @Test
    public void loadsShareOneRequestAndAnAdShowsOnce() {
        Application app = RuntimeEnvironment.getApplication();
        TTAdSdk.init(app, new TTAdConfig.Builder().appId("5001").build(), null);
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardVideoLoader loader = new RewardVideoLoader("945000001", null);

        loader.load("945000001", activity, Collections.singletonMap("media_did", "1"), load);
        loader.load("945000001", activity, null, load);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded false false", "loaded false false"), events);

        events.clear();
        loader.load("945000001", activity, null, load);
        loader.show("945000001", app, show);
        loader.show("945000001", activity, show);
        loader.show("945000001", activity, show);
        assertEquals(Arrays.asList("loaded true true", "show failed 90042", "show false", "show failed 90042"), events);
    }
}
