package app.reward.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.reward.RewardBackend;
import standin.StandInServerTest;

/**
 * Get reward: RewardApi posts the task to /reward/customer/task/get_reward and hands back the parsed
 * answer with the wallet it carries; a task paid before comes back as the server's error.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardApiTest extends StandInServerTest {
    private static Object[] claim(String taskKey) throws InterruptedException {
        final AtomicReference<Object[]> done = new AtomicReference<>();
        RewardApi.INSTANCE.getReward(new GetRewardRequest(taskKey, null, false, null),
                new RequestParser<Integer>() {
                    @Override
                    public Integer parse(JSONObject json) {
                        return json.optInt("reward_amount");
                    }
                },
                new RewardCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer data, CurrentRewardData rewardData) {
                        done.set(new Object[]{data, rewardData});
                    }

                    @Override
                    public void onError(int code, String msg) {
                        done.set(new Object[]{code, msg});
                    }
                });
        return RewardBackend.await(done);
    }

    @Test
    public void taskIsPaidOnceIntoTheWallet() throws Exception {
        RewardBackend.init();

        Object[] first = claim("reward_api_test_task");
        assertNotNull(first);
        assertEquals(100, first[0]);
        CurrentRewardData wallet = (CurrentRewardData) first[1];
        assertEquals(wallet.getGold() / 100, wallet.getRmb());
        assertEquals(1 + wallet.getGold() / 1000, wallet.getUserLevel().getLevel());

        Object[] again = claim("reward_api_test_task");
        assertEquals(10009, again[0]);
        assertEquals("task already rewarded", again[1]);
    }
}
