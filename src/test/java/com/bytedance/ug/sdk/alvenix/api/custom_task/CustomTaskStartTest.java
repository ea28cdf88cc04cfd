package com.bytedance.ug.sdk.alvenix.api.custom_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.alralin.nounsdk.core.view.detail.DramaUnlockDialog;
import com.alralin.nounsdk.core.view.detail.DramaUnlockViewModel;
import com.bytedance.ug.sdk.alvenix.RewardHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import standin.StandInServerTest;

/**
 * The drama unlock dialog's reward row (DramaUnlockViewModel.loadRewardStatus) asks the reward SDK
 * for its one-time custom task: the task's first step and its reward come back, not yet received.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.alvenix.RewardHub")
public class CustomTaskStartTest extends StandInServerTest {
    @Test
    public void unlockDialogGetsTheOneTimeTaskReward() throws Exception {
        RewardHub.start();
        DramaUnlockViewModel model = new DramaUnlockViewModel();
        model.loadRewardStatus();
        RewardHub.idleUntil(() -> model.getRewardLiveData().getValue() != null);
        List<Reward> rewards = model.getRewardLiveData().getValue().getData();
        assertEquals(String.valueOf(rewards), 1, rewards.size());
        assertEquals("gold", rewards.get(0).getRewardType());
        assertEquals(100, rewards.get(0).getRewardAmount());
        assertFalse((Boolean) ((Map<?, ?>) extra(model.getRewardLiveData().getValue())).get("is_received"));
    }

    @Test
    public void unlockDialogShowsItsContentOnceTheRewardIsLoaded() throws Exception {
        RewardHub.start();
        DramaUnlockDialog dialog = new DramaUnlockDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        RewardHub.idleUntil(() -> dialog.getViewModel().getRewardLiveData().getValue() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dialog.findViewById(android.R.id.content).getVisibility());
    }

    private static Object extra(Object result) throws Exception {
        java.lang.reflect.Field field = result.getClass().getDeclaredField("extra");
        field.setAccessible(true);
        return field.get(result);
    }
}
