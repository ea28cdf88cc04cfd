package com.alralin.nounsdk.proguard.task;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The ad-watching pendants and the WeChat lottery show "claim", "x/y" or "tomorrow" from this.
 */
public class ProcessModelTest {

    @Test
    public void statusFollowsAdsWatchedAndDailyLimit() {
        assertEquals(ProcessModel.Status.NotEnough, new ProcessModel(3, 5, 2, 0, 0).getStatus());
        assertEquals(ProcessModel.Status.Available, new ProcessModel(3, 5, 5, 1, 0).getStatus());
        assertEquals(ProcessModel.Status.Available, new ProcessModel(3, 5, 0, 1, 1).getStatus());
        // the daily limit ends the task even with enough ads watched
        assertEquals(ProcessModel.Status.End, new ProcessModel(3, 5, 5, 3, 0).getStatus());
        assertEquals(ProcessModel.Status.End, new ProcessModel(3, 5, 1, 0, 2).getStatus());
        assertEquals(3, new ProcessModel(3, 5, 1, 0, 0).getMaxRewardTimes());
    }
}
