package com.bytedance.ug.sdk.alvenix.api.custom_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The rules custom tasks' auto reward rests on: which task claims by itself, when a reward waits,
 * and what a claim changes.
 */
public class CustomTaskModelTest {

    private static TaskStep step(int value, int status) {
        return new TaskStep("", value, status, Collections.singletonList(new Reward("gold", 100)));
    }

    @Test
    public void multiTimeTaskClaimsWaitingStepsOnce() {
        List<TaskStep> steps = Arrays.asList(step(1, 2), step(3, 1), step(5, 0));
        TaskProgress progress = new TaskProgress("read", ITaskDoneCallbackKt.RECEIVE_METHOD_IMMEDIACY, false, 3, 5, 5, 3, 1, 1, 1, steps);

        assertTrue(progress.isAutoReward());
        assertTrue(progress.canReceiveReward());
        assertEquals(2, progress.getCountDone());
        assertFalse(progress.isTaskDone());

        progress.updateStatusWhenReceived();

        assertFalse(progress.canReceiveReward());
        assertEquals(2, progress.getRewardReceivedCount());
        assertEquals(0, progress.getRewardUnreceivedCount());
        assertEquals(2, steps.get(1).getRewardStatus());
        assertEquals(0, steps.get(2).getRewardStatus());
    }

    @Test
    public void oneTimeTaskRewardWaitsOnlyWhenDone() {
        TaskStatus notDone = new TaskStatus("custom_task_1", ITaskDoneCallbackKt.RECEIVE_METHOD_PAGE, 0, 1, 0, step(1, 0));
        assertFalse(notDone.isAutoReward());
        assertFalse(notDone.canReceiveReward());
        notDone.updateStatusWhenReceived();
        assertEquals(0, notDone.getStatusCode());

        TaskStatus done = new TaskStatus("custom_task_1", ITaskDoneCallbackKt.RECEIVE_METHOD_PAGE, 1, 1, 1, step(1, 1));
        assertTrue(done.canReceiveReward());
        done.updateStatusWhenReceived();
        assertEquals(2, done.getStatusCode());
        assertEquals(1, done.getStepCountReceived());
        assertEquals(2, done.getTaskStep().getRewardStatus());
    }
}
