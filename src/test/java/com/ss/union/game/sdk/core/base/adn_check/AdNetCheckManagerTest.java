package com.ss.union.game.sdk.core.base.adn_check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ss.union.game.sdk.core.base.component.TTAdComponent;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.ref.Reference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.base.AdBase;
import ad.preload.AdPreloadManager;

/**
 * The ad-network integrity scan as AdBase starts it: after a pooled opt ad loads, the scan hooks
 * each network only while the game option enable_adn_detect (from the remote config) is on. The
 * stand-in ad SDKs hold none of the internals the checks hook, so each hook takes its failure path.
 */
@RunWith(RobolectricTestRunner.class)
// The ad layer and the game option keep their state for the process: a sandbox of its own.
@Config(instrumentedPackages = "standin.routes.AdNetCheckManagerTest")
public class AdNetCheckManagerTest {

    private static List<String> loadPooledReward(Activity activity, String ritId) throws Exception {
        final List<String> events = new ArrayList<>();
        AdPreloadManager.getInstance().getRewardAd(ritId).loadAd(activity, new AdBase.AdLoadCallback() {
            public void onLoadStart() { }
            public void onLoadFailed(int code, String message) { events.add("failed " + code); }
            public void onLoadSuccess(boolean cached) { events.add("loaded"); }
        });
        long end = System.currentTimeMillis() + 20000;
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return events;
    }

    private static List<String> scanLines() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("Adn check") || item.msg.contains("hook failure")) {
                lines.add(item.msg.trim());
            }
        }
        return lines;
    }

    private static void serverOption(boolean enableAdnDetect) throws Exception {
        // As AppConfigInitTask hands the app config's game option over.
        GameOptionConfig.GameOption.updateGameOption(new JSONObject()
                .put("OtherConfig", new JSONObject().put("enable_adn_detect", enableAdnDetect)));
    }

    @Test
    public void pooledAdLoadRunsTheScanOnlyWhileTheOptionIsOn() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TTAdComponent.init();
        SDKInitController.notifyInitSuccess("app", "name", "channel", "ok");

        serverOption(false);
        ShadowLog.reset();
        assertEquals("[loaded]", loadPooledReward(host, "rit_adn_off").toString());
        assertEquals("[Adn check is not enabled]", scanLines().toString());

        serverOption(true);
        ShadowLog.reset();
        assertEquals("[loaded]", loadPooledReward(host, "rit_adn_on").toString());
        assertEquals("[Pangle hook failure, GDT hook failure, KS hook failure]", scanLines().toString());
        Reference.reachabilityFence(host);
    }
}
