package com.bytedance.ug.sdk.alvenix.impl.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bytedance.alralin.reward.api.RewardSDK;
import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView;
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;

import com.alralin.nounsdk.noun_lite.R;

import standin.StandInServerTest;

/**
 * A locked episode (DramaUnlockPresenter.loadEpisode) asks the reward SDK for the unlock task:
 * the task detail comes from the reward host and the unlock dialog opens with the episode count.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.alvenix.RewardHub")
public class DramaUnlockStartTest extends StandInServerTest {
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

    /**
     * The dialog's unlock button plays the task's reward video (the stand-in ad over the dialog);
     * once it is watched the reward host pays the task into the wallet and the episode unlocks.
     */
    @Test
    public void watchedUnlockVideoIsPaidAndUnlocks() throws Exception {
        RewardHub.start();
        int goldBefore = RewardHub.gold();
        Activity drama = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] unlocked = {false};
        String[] failed = {null};
        RewardSDK.goReward(drama, new SchemaModel.Builder()
                .setUrl("intent://get_reward?task_key=unlock_video&unlock_count=1").build(),
                new IGoRewardCallback() {
                    @Override
                    public void onSuccess(JSONObject extra, IExposeView exposeView) {
                        unlocked[0] = true;
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        failed[0] = code + " " + msg;
                    }
                });
        Intent[] started = {null};
        RewardHub.idleUntil(() -> (started[0] = shadowOf(drama).getNextStartedActivity()) != null);
        ActivityController<DramaUnlockDialogActivity> controller = Robolectric.buildActivity(DramaUnlockDialogActivity.class, started[0]).setup();
        DramaUnlockDialogActivity dialog = controller.get();
        dialog.findViewById(R.id.btn).performClick();
        TextView[] close = {null};
        RewardHub.idleUntil(() -> (close[0] = RewardHub.adClose(dialog)) != null);
        assertNotNull("the unlock video shows over the dialog", close[0]);
        assertFalse(unlocked[0]);
        close[0].performClick();
        RewardHub.idleUntil(() -> unlocked[0] || failed[0] != null);
        assertNull(failed[0]);
        assertTrue("the episode unlocks", unlocked[0]);
        assertTrue(dialog.isFinishing());
        assertEquals("the host paid the watched video", goldBefore + 100, RewardHub.gold());
        // The slot's provider keeps its last caller: the finished dialog is closed for good so that it
        // no longer counts as an open reward page.
        controller.pause().stop().destroy();
        Reference.reachabilityFence(drama);
    }
}
