package com.bytedance.ug.sdk.alvenix.impl.new_pendant.timer_red_packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ITimerPendantView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.boot.PendantManager;
import standin.StandInServerTest;

/**
 * The timer red packet: the page's timer pendant counts the task's viewing time, and once it is
 * reached the timer red-packet dialog opens over the page with the task.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.alvenix.RewardHub")
public class TimerRedPacketStartTest extends StandInServerTest {
    @Test
    public void countedTimerOpensTheRedPacket() throws Exception {
        RewardHub.start();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<?>[] result = {null};
        PendantManager.INSTANCE.createPendantViews(page, "drama_feed", Collections.singletonList("timer_redpack"),
                (pendants, refreshables) -> result[0] = pendants);
        RewardHub.idleUntil(() -> result[0] != null);
        assertNotNull(result[0]);
        assertEquals(String.valueOf(result[0]), 1, result[0].size());
        ITimerPendantView timer = (ITimerPendantView) result[0].get(0);
        page.setContentView(timer.getView());
        assertTrue(timer.start());
        Intent started = null;
        for (int second = 0; second < 120 && started == null; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            started = shadowOf(page).getNextStartedActivity();
        }
        assertNotNull("the timer ends in the red packet", started);
        assertEquals(TimerRedPacketDialogActivity.class.getName(), started.getComponent().getClassName());
        // A resume after the round ended leaves the timer free for the next round.
        timer.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the next round starts", timer.start());
        ActivityController<TimerRedPacketDialogActivity> dialog = Robolectric.buildActivity(TimerRedPacketDialogActivity.class, started).setup();
        assertFalse(dialog.get().isFinishing());
        dialog.pause().stop().destroy();
    }
}
