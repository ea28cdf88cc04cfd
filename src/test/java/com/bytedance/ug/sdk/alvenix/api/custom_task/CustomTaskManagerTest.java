package com.bytedance.ug.sdk.alvenix.api.custom_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.reward.RewardBackend;
import standin.StandInServerTest;

/**
 * Custom tasks: a multi-time task's progress goes to the server through CustomTaskManager, which
 * answers with the steps reached; a task the page claims for is not claimed automatically.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomTaskManagerTest extends StandInServerTest {
    @Test
    public void reportedProgressReachesStepsWithoutAutoClaimOnPageTasks() throws Exception {
        RewardBackend.init();
        final AtomicReference<Object[]> done = new AtomicReference<>();
        CustomTaskManager.INSTANCE.updateMultiTimeTask("manager_test_read", false, 3,
                new IUpdateMultiTimeTaskCallback() {
                    @Override
                    public void onSuccess(TaskProgress taskProgress, AutoRewardResult autoRewardResult) {
                        done.set(new Object[]{taskProgress, autoRewardResult});
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        done.set(new Object[]{errCode, errMsg});
                    }
                }, new TaskExtra(0, 0, 0, ""));
        Object[] result = RewardBackend.await(done);
        assertNotNull(result);
        TaskProgress progress = (TaskProgress) result[0];
        assertEquals(3, progress.getProgressValue());
        assertFalse(progress.isAutoReward());
        assertTrue(progress.canReceiveReward());
        assertEquals(2, progress.getCountDone());
        AutoRewardResult auto = (AutoRewardResult) result[1];
        assertFalse(auto.isSuccess());
        assertEquals(-1, auto.getCode());
    }
}
