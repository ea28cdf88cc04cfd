package com.bytedance.ug.sdk.alvenix.api.custom_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ug.sdk.alvenix.RewardHub;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import alvenix.ProgramStart;
import standin.StandInServerTest;

/**
 * Custom tasks from the program's start: a multi-time task's progress goes to the reward host through
 * the reward service (the report's body sealed, as the host's settings ask), which answers with the
 * steps reached; its progress query reads the reports back; a task the page claims for is not claimed
 * automatically; a task without a key is refused.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the start tests share a sandbox of their own.
@Config(instrumentedPackages = "alvenix.ProgramStart")
public class CustomTaskManagerTest extends StandInServerTest {
    @Test
    public void reportedProgressReachesStepsAndReadsBackWithoutAutoClaimOnPageTasks() throws Exception {
        ProgramStart.start();
        String key = "manager_test_read";
        Object[] first = report(key, 30);
        assertTrue("the report is accepted: " + Arrays.toString(first), first[0] instanceof TaskProgress);
        assertEquals(30, ((TaskProgress) first[0]).getProgressValue());
        assertEquals(1, ((TaskProgress) first[0]).getCountDone());
        assertFalse(((TaskProgress) first[0]).isAutoReward());
        assertEquals(-1, ((AutoRewardResult) first[1]).getCode());
        Object[] second = report(key, 120);
        assertEquals(3, ((TaskProgress) second[0]).getCountDone());
        assertTrue(((TaskProgress) second[0]).canReceiveReward());

        Object[] query = {null};
        RewardHub.service().getMultiTimeTaskProgress(key, new IMultiTimeTaskCallback() {
            @Override
            public void onSuccess(TaskProgress taskProgress) {
                query[0] = taskProgress;
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                query[0] = errCode + " " + errMsg;
            }
        });
        ProgramStart.idleUntil(() -> query[0] != null);
        assertEquals(120, ((TaskProgress) query[0]).getProgressValue());

        assertEquals(1001, report("", 30)[0]);
    }

    /** The update's answer: the progress and the auto claim's result, or the failure's code and message. */
    private static Object[] report(String key, int progress) throws InterruptedException {
        Object[][] done = {null};
        RewardHub.service().updateMultiTimeTask(key, false, progress, new IUpdateMultiTimeTaskCallback() {
            @Override
            public void onSuccess(TaskProgress taskProgress, AutoRewardResult autoRewardResult) {
                done[0] = new Object[]{taskProgress, autoRewardResult};
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                done[0] = new Object[]{errCode, errMsg};
            }
        }, new TaskExtra(0, 0, 0, ""));
        ProgramStart.idleUntil(() -> done[0] != null);
        assertTrue("the update answers", done[0] != null);
        return done[0];
    }
}
