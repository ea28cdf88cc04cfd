package ads.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.RewardData;
import com.bytedance.ug.sdk.alvenix.impl.browser.AlveNixBrowserActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ads.manager.AlveNixConfigManager;
import app.signin.dialog.SigninDialog;
import standin.StandInServerTest;

/**
 * The task page opens the sign-in dialog (alvenixShowSignIn) of a task whose done popup names an
 * ad slot: the dialog loads the slot's reward video silently (requestRewardVideo), so the video
 * the sign-in then starts comes from that load.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.alvenix.RewardHub")
public class RewardVideoPreloadStartTest extends StandInServerTest {
    @Test
    public void signInDialogPreloadsItsSlotsVideo() throws Exception {
        RewardHub.start();
        ActivityController<AlveNixBrowserActivity> page = RewardHub.openRewardPage();
        String rit = "945201";
        JSONObject task = new JSONObject().put("task_key", "sign_in").put("server_extra", new JSONObject()
                .put("task_strategy", new JSONObject().put("type", 1))
                .put("sign_in_detail", new JSONObject().put("today_day", 1).put("is_today_completed", false)
                        .put("day_rewards", new JSONArray().put(new JSONObject().put("reward_amount", 10).put("reward_type", "gold"))))
                .put("task_done_popup", new JSONObject().put("display_btn", "watch")
                        .put("rit_conf", new JSONArray().put(new JSONObject().put("id", Integer.parseInt(rit)).put("type", "reward")))));
        String ask = new JSONObject().put("popup_task_detail", new JSONObject().put("tasks", new JSONArray().put(task))).toString();
        // Robolectric's WebView keeps a 0x0 frame (its layout goes to the absent web engine): given its
        // frame's size as on a device, the page finds itself on screen at its next visibility check
        // (every half second) and takes the ask.
        WebView web = RewardHub.webView(page.get());
        View frame = (View) web.getParent();
        web.setRight(frame.getWidth());
        web.setBottom(frame.getHeight());
        JSONObject[] answer = {null};
        RewardHub.idleUntil(() -> {
            try {
                answer[0] = RewardHub.call(page.get(), "alvenixShowSignIn", ask);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return ShadowDialog.getLatestDialog() instanceof SigninDialog;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the sign-in dialog shows: " + dialog + " " + answer[0], dialog instanceof SigninDialog && dialog.isShowing());
        RewardHub.idle();

        List<RewardData> loads = new ArrayList<>();
        String[] failed = {null};
        AlveNixConfigManager.getInstance().startExcitingVideoAd(page.get(), rit, new JSONObject(), "sign_in",
                new IRewardVideoAdCallback() {
                    @Override
                    public void onRewardSuccess(RewardData data) {
                        if (data.getResultCode() == 1) {
                            loads.add(data);
                        }
                    }

                    @Override
                    public void onRewardFail(int code, String msg, int sdkCode) {
                        failed[0] = code + " " + msg + " " + sdkCode;
                    }
                });
        RewardHub.idleUntil(() -> !loads.isEmpty() || failed[0] != null);
        assertNull(failed[0]);
        assertEquals(1, loads.size());
        assertTrue("the video was there before the start asked for it", loads.get(0).getHitCache());
        dialog.dismiss();
        page.pause().stop().destroy();
    }
}
