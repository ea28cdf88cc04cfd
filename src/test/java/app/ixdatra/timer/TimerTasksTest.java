package app.ixdatra.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.ug.sdk.alvenix.impl.new_pendant.timer_pendant.IxdaTraTimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.net.callback.ResultCallback;
import app.reward.RewardBackend;
import standin.StandInServerTest;

/**
 * Timer red-packet task fetch: TimerTasks reads the timer_redpack task (video slot, round length,
 * rounds left, rewards) and drops the express slot when the ab params show no feed ad.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerTasksTest extends StandInServerTest {
    @Test
    public void timerTaskIsReadWithoutTheFeedSlot() throws Exception {
        RewardBackend.init();
        final AtomicReference<IxdaTraTimerTask> done = new AtomicReference<>();
        final AtomicReference<String> failed = new AtomicReference<>();
        TimerTasks.fetch(new ResultCallback<IxdaTraTimerTask>() {
            @Override
            public void onSuccess(IxdaTraTimerTask task) {
                done.set(task);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                failed.set(errCode + " " + errMsg);
            }
        });
        IxdaTraTimerTask task = RewardBackend.await(done);
        assertNotNull(failed.get(), task);
        assertTrue(Integer.parseInt(task.getAdRit()) >= 9000);
        assertEquals("", task.getExpressRit());
        assertEquals(30, task.getVideoViewingDuration());
        assertEquals(10, task.getResidualTaskCount());
        assertEquals(30, task.getAvailableCashMaxAmount());
        assertEquals(50, task.getAvailableMaxExp());
        assertEquals(5, task.getRewardCountdown());
    }
}
