package com.bytedance.ug.sdk.alvenix.api.reward_video;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.api.callback.ICheckRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.model.CheckRewardResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * A reward-video task through the reward service the start registers: the check fetches the task's
 * ad slot from the reward host and hands back the schema that starts the video.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.alvenix.RewardHub")
public class RewardVideoStartTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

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
}
