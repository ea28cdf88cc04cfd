package com.bytedance.ug.sdk.alvenix.api.reward_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;

import com.alralin.nounsdk.api.IEcpmCallback;
import com.alralin.nounsdk.core.home.HomeActivity;
import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.api.callback.ICheckRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.ITaskExtraCallback;
import com.bytedance.ug.sdk.alvenix.api.custom_task.TaskExtra;
import com.bytedance.ug.sdk.alvenix.api.model.CheckRewardResult;
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel;
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import alvenix.ProgramStart;
import app.drama2.NounServiceImpl;
import standin.StandInServerTest;

/**
 * Reward-video tasks from the program's start, over the money tab's task page: a task's check fetches
 * its ad slot from the reward host and hands back the schema that starts the video; going for it plays
 * the slot's ad and, once watched, reports the watch; the reward host's proposal comes with the shown
 * ad's token (its show payload), and the claim pays the task's gold into the wallet. A claim handed
 * back without the token is refused (-102) before it is sent. The host hears each shown ad's eCPM.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the start tests share a sandbox of their own.
@Config(instrumentedPackages = "alvenix.ProgramStart")
public class RewardVideoStartTest extends StandInServerTest {
    @Test
    public void watchedVideoTasksAreClaimedWithTheAdsTokenIntoTheWallet() throws Exception {
        ProgramStart.start();
        ActivityController<HomeActivity> home = ProgramStart.openHome("money_page");
        try {
            assertNotNull("the money tab loads the task page", ProgramStart.moneyTabPage(home.get()));
            int gold = RewardHub.gold();
            // The host app hears each shown ad's eCPM through the drama service: the price the ad's settings give it.
            List<String> ecpm = new ArrayList<>();
            IEcpmCallback host = info -> ecpm.add(info.getAdRitType() + " " + info.getEcpm());
            NounServiceImpl.INSTANCE.registerEcpmCallback(host);
            // Handed back without the ad's token, the claim is refused before it is sent; watched again, it is paid.
            assertTrue(String.valueOf(watch(home.get(), "custom_task_excitation_daily", false)).startsWith("-102 "));
            NounServiceImpl.INSTANCE.unregisterEcpmCallback(host);
            assertEquals(1, ecpm.size());
            assertTrue(ecpm.toString(), ecpm.get(0).startsWith("reward ") && Double.parseDouble(ecpm.get(0).substring(7)) > 0);
            for (String key : new String[]{"custom_task_excitation_daily", "custom_task_excitation_video"}) {
                Object claim = watch(home.get(), key, true);
                assertTrue(String.valueOf(claim), claim instanceof JSONObject);
                assertEquals("gold", ((JSONObject) claim).getString("reward_type"));
                assertEquals(100, ((JSONObject) claim).getInt("reward_amount"));
            }
            assertEquals(gold + 200, RewardHub.gold());
        } finally {
            Reference.reachabilityFence(home.get());
            home.pause().stop().destroy();
        }
    }

    /**
     * Checks the task, plays its video over the activity and closes it once shown; the host hands the
     * reward host's proposal back with its token or without. The claim's reward, or "code msg".
     */
    public static Object watch(Activity activity, String key, boolean withToken) throws Exception {
        String[] schema = {null};
        RewardHub.service().checkTaskReward(key, new ICheckRewardCallback() {
            @Override
            public void onSuccess(CheckRewardResult result) {
                schema[0] = result.getSchema();
            }

            @Override
            public void onFail(int code, String msg) {
                schema[0] = code + " " + msg;
            }
        });
        ProgramStart.idleUntil(() -> schema[0] != null);
        assertTrue(schema[0], schema[0].startsWith("intent://start_reward_video?task_key=" + key + "&rit_id=94"));
        TaskExtra[] proposed = {null};
        Object[] end = {null};
        RewardHub.service().goReward(activity, new SchemaModel.Builder().setUrl(schema[0]).build(), new IGoRewardCallback() {
            @Override
            public void provideExpectReward(Map<String, TaskExtra> expectReward, ITaskExtraCallback callback) {
                TaskExtra p = proposed[0] = expectReward.get("cpm");
                callback.setTaskExtra(withToken ? p
                        : new TaskExtra(p.getCallbackRewardType(), p.getCpm(), p.getAmount(), p.getRitId(), p.getRewardType(), p.isSubRit()));
            }

            @Override
            public void onSuccess(JSONObject extra, IExposeView exposeView) {
                end[0] = extra;
            }

            @Override
            public void onFail(int code, String msg) {
                end[0] = code + " " + msg;
            }
        });
        TextView[] close = {null};
        ProgramStart.idleUntil(() -> end[0] != null || (close[0] = RewardHub.adClose(activity)) != null);
        assertNotNull("the slot's ad shows over the task page: " + end[0], close[0]);
        close[0].performClick();
        ProgramStart.idleUntil(() -> end[0] != null);
        // The reward host's answer to the watch: the slot, the reward of the ad's value, and the shown ad's token.
        assertNotNull("the watch reached the reward host: " + end[0], proposed[0]);
        assertEquals(Uri.parse(schema[0]).getQueryParameter("rit_id"), proposed[0].getRitId());
        assertEquals(2, proposed[0].getCallbackRewardType());
        JSONObject token = proposed[0].getTokenExtra();
        assertTrue("the shown ad's token: " + token, token != null && token.optString("reward_ext").startsWith(proposed[0].getRitId() + ":"));
        return end[0];
    }
}
