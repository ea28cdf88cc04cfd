package task.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.ug.sdk.alvenix.api.callback.ICheckRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.model.CheckRewardResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.reward.RewardBackend;
import standin.StandInServerTest;

/**
 * Meal-task reward check: RewardChecker reads the meal page status and answers the task as running
 * (0) only while the allowance is ready, with the meal page as its schema.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardCheckerTest extends StandInServerTest {
    @Test
    public void mealStatusBecomesTheTaskState() throws Exception {
        RewardBackend.init();
        final AtomicReference<CheckRewardResult> done = new AtomicReference<>();
        final AtomicReference<String> failed = new AtomicReference<>();
        RewardChecker.INSTANCE.checkReward("meal", new ICheckRewardCallback() {
            @Override
            public void onSuccess(CheckRewardResult result) {
                done.set(result);
            }

            @Override
            public void onFail(int code, String msg) {
                failed.set(code + " " + msg);
            }
        });
        CheckRewardResult result = RewardBackend.await(done);
        assertNotNull(failed.get(), result);
        assertEquals("meal", result.getTaskKey());
        String status = result.getData().getString("status");
        assertEquals("ready".equals(status) ? 0 : 1, result.getTaskStatus());
        assertTrue(result.getSchema().endsWith("page/task_meal"));
    }
}
