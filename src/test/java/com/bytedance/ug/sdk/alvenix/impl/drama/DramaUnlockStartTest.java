package com.bytedance.ug.sdk.alvenix.impl.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.alralin.reward.api.RewardSDK;
import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * A locked episode (DramaUnlockPresenter.loadEpisode) asks the reward SDK for the unlock task:
 * the task detail comes from the reward host and the unlock dialog opens with the episode count.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.alvenix.RewardHub")
public class DramaUnlockStartTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void unlockTaskOpensTheUnlockDialog() throws Exception {
        RewardHub.start();
        Activity drama = Robolectric.buildActivity(Activity.class).setup().get();
        RewardSDK.goReward(drama, new SchemaModel.Builder()
                .setUrl("intent://get_reward?task_key=unlock_video&unlock_count=3&disable_reward=false").build(),
                new IGoRewardCallback() { });
        Intent[] started = {null};
        RewardHub.idleUntil(() -> (started[0] = shadowOf(drama).getNextStartedActivity()) != null);
        assertNotNull("the unlock dialog starts", started[0]);
        assertEquals(DramaUnlockDialogActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(3, started[0].getIntExtra("dramaCount", 0));
        DramaUnlockDialogActivity dialog = Robolectric.buildActivity(DramaUnlockDialogActivity.class, started[0]).setup().get();
        assertFalse(dialog.isFinishing());
    }
}
