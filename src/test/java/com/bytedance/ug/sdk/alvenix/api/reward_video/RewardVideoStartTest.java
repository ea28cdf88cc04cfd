package com.bytedance.ug.sdk.alvenix.api.reward_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;


import com.alralin.nounsdk.api.IEcpmCallback;
import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.api.callback.ICheckRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.ITaskExtraCallback;
import com.bytedance.ug.sdk.alvenix.api.custom_task.TaskExtra;
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel;
import com.bytedance.ug.sdk.alvenix.api.model.CheckRewardResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.drama2.NounServiceImpl;
import standin.StandInServerTest;

/**
 * A reward-video task through the reward service the start registers: the check fetches the task's
 * ad slot from the reward host and hands back the schema that starts the video; going for it plays
 * the slot's ad (the ad config's loader for the ad SDK in use; the host hears its eCPM) and, once
 * watched, reports the watch
 * to the reward host, whose answer proposes the reward the host app is asked to confirm (with the
 * ad's token, which only the host has: without it the claim is refused, -102).
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.alvenix.RewardHub")
public class RewardVideoStartTest extends StandInServerTest {
    @Test
    public void videoTaskCheckGivesTheStartSchemaWithItsSlot() throws Exception {
        RewardHub.start();
        String key = "custom_task_excitation_daily";
        CheckRewardResult[] check = {null};
        RewardHub.service().checkTaskReward(key, new ICheckRewardCallback() {
            @Override
            public void onSuccess(CheckRewardResult result) {
                check[0] = result;
            }

            @Override
            public void onFail(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        RewardHub.idleUntil(() -> check[0] != null);
        assertNotNull(check[0]);
        assertTrue(check[0].getSchema(), check[0].getSchema().startsWith("intent://start_reward_video?task_key=" + key + "&rit_id=94"));
    }

    @Test
    public void videoTaskPlaysTheAdAndReportsTheWatchToTheHost() throws Exception {
        RewardHub.start();
        String key = "custom_task_excitation_video";
        String[] schema = {null};
        RewardHub.service().checkTaskReward(key, new ICheckRewardCallback() {
            @Override
            public void onSuccess(CheckRewardResult result) {
                schema[0] = result.getSchema();
            }

            @Override
            public void onFail(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        RewardHub.idleUntil(() -> schema[0] != null);
        Activity task = Robolectric.buildActivity(Activity.class).setup().get();
        // The host app hears each shown ad's eCPM through the drama service.
        List<String> ecpm = new ArrayList<>();
        IEcpmCallback host = info -> ecpm.add(info.getAdRitType() + " " + info.getEcpm());
        NounServiceImpl.INSTANCE.registerEcpmCallback(host);
        List<Integer> stages = new ArrayList<>();
        TaskExtra[] expected = {null};
        ITaskExtraCallback[] confirm = {null};
        String[] failed = {null};
        RewardHub.service().goReward(task, new SchemaModel.Builder().setUrl(schema[0]).build(), new IGoRewardCallback() {
            @Override
            public void onRewardEvent(int event) {
                stages.add(event);
            }

            @Override
            public void provideExpectReward(Map<String, TaskExtra> expectReward, ITaskExtraCallback callback) {
                expected[0] = expectReward.get("cpm");
                confirm[0] = callback;
            }

            @Override
            public void onFail(int code, String msg) {
                failed[0] = code + " " + msg;
            }
        });
        TextView[] close = {null};
        RewardHub.idleUntil(() -> failed[0] != null
                || (close[0] = RewardHub.adClose(task)) != null);
        assertNull(failed[0]);
        assertNotNull("the slot's ad shows over the task page", close[0]);
        assertEquals("loaded, shown", Arrays.asList(1, 3), stages);
        // Its price as the mediation settings give reward ads, not a fixed 0.
        NounServiceImpl.INSTANCE.unregisterEcpmCallback(host);
        assertEquals(1, ecpm.size());
        assertTrue(ecpm.toString(), ecpm.get(0).startsWith("reward ") && Double.parseDouble(ecpm.get(0).substring(7)) > 0);
        close[0].performClick();
        RewardHub.idleUntil(() -> expected[0] != null || failed[0] != null);
        assertNull(failed[0]);
        assertTrue(stages.toString(), stages.contains(2));
        // The reward host's answer to the watch: the slot and the reward of the ad's value.
        assertNotNull("the watch reached the reward host", expected[0]);
        assertEquals(Uri.parse(schema[0]).getQueryParameter("rit_id"), expected[0].getRitId());
        assertEquals("gold", expected[0].getRewardType());
        assertEquals(2, expected[0].getCallbackRewardType());
        // Handed back as proposed, without the ad's token that only the host app has: the claim is
        // refused before it is sent.
        confirm[0].setTaskExtra(expected[0]);
        RewardHub.idleUntil(() -> failed[0] != null);
        assertTrue(String.valueOf(failed[0]), String.valueOf(failed[0]).startsWith("-102 "));
        Reference.reachabilityFence(task);
    }
}
