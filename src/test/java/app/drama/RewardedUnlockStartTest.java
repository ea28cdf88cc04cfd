package app.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.webkit.WebView;

import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.impl.browser.AlveNixBrowserActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


import app.drama.bridge.DialogHolder;
import standin.StandInServerTest;

/**
 * The drama page's ad unlock (nounDramaUnlockIAA) through the reward hub as the start brings it
 * up: RewardSDK.goReward -> the registered reward service -> DramaUnlocker2, which fetches the
 * unlock task from the reward host and plays its reward video; the watched video is paid.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.alvenix.RewardHub")
public class RewardedUnlockStartTest extends StandInServerTest {
    private static final String ANSWER = "onCallback(\"cb1\",";

    @Test
    public void pageUnlockFetchesTheTaskAndAnswersTheVideoOutcome() throws Exception {
        RewardHub.start();
        // The drama page, opened in the reward SDK's browser as its schema is.
        ActivityController<AlveNixBrowserActivity> page = RewardHub.openPage(RewardHub.dramaPage());
        WebView web = RewardHub.webView(page.get());

        JsBridge.call(web, "nounDramaUnlockIAA", new JSONObject("{\"data\":{\"loading_text\":\"解锁中\"}}"), "cb1");
        // The task detail (GET /reward/customer/tasks/detail?task_keys=unlock_video_no_reward)
        // gave the unlock's ad slot, and its reward video plays over the page (the stand-in ad).
        TextView[] close = {null};
        RewardHub.idleUntil(() -> (close[0] = RewardHub.adClose(page.get())) != null);
        assertNotNull("the unlock video shows", close[0]);
        assertEquals("945001", DramaUnlocker2.Companion.getCachedTaskKey());
        // Watched, the reward host pays the unlock task and the page hears the unlock with its answer.
        close[0].performClick();
        RewardHub.idleUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains(ANSWER));
        String script = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(script, script.contains(ANSWER));
        JSONObject answer = new JSONObject(script.substring(script.indexOf(ANSWER) + ANSWER.length(), script.length() - 1));
        assertEquals(answer.toString(), 0, answer.getJSONObject("data").getInt("code"));
        JSONObject paid = new JSONObject(answer.getJSONObject("data").getString("extra"));
        assertEquals("unlock_video_no_reward", paid.getString("task_key"));
        assertTrue(paid.toString(), paid.getInt("reward_amount") > 0);
        assertNull("the loading dialog is gone", DialogHolder.INSTANCE.getDialogRef());
        // The tests of this sandbox share the reward SDK's activity stack: the page leaves it.
        page.pause().stop().destroy();
    }
}
