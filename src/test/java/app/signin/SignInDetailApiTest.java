package app.signin;

import static app.reward.RewardBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.reward.task.GetRewardRequest;
import app.reward.task.RequestParser;
import app.reward.task.RewardApi;
import app.reward.task.RewardCallback;
import app.signin2.SigninDetailModel;
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.reward.RewardBackend;
import standin.StandInServerTest;

/** The daily sign-in card: read from the reward host's sign_in task, signed once its reward is claimed. */
@RunWith(RobolectricTestRunner.class)
public class SignInDetailApiTest extends StandInServerTest {
    @Before
    public void setUp() {
        RewardBackend.init();
    }

    private static SigninDetailModel fetch() throws InterruptedException {
        AtomicReference<SigninDetailModel> detail = new AtomicReference<>();
        SignInDetailApi.INSTANCE.fetchDetail(new SignInDetailCallback() {
            @Override public void onSuccess(SigninDetailModel d) { detail.set(d); }
            @Override public void onFail(int code, String msg) { throw new AssertionError(code + " " + msg); }
        });
        await(detail);
        return detail.get();
    }

    @Test
    public void cardShowsTheWeekAndTurnsSignedOnceTheRewardIsClaimed() throws Exception {
        SigninDetailModel before = fetch();
        assertFalse(before.isSigned());
        assertEquals(1, before.getToday());
        assertEquals(7, before.getDayList().size());
        assertEquals(100, before.getDayList().get(0).getRewardAmount());
        assertEquals(300, before.getDayList().get(6).getRewardAmount());
        assertEquals(SigninDetailModel.SigninType.DirectSigninType.INSTANCE, before.getSigninType());
        assertEquals(100, before.getTaskPopup().getAdRewardAmount());

        AtomicReference<Integer> claimed = new AtomicReference<>();
        RewardApi.INSTANCE.getReward(new GetRewardRequest("sign_in", null, false, null),
                new RequestParser<JSONObject>() {
                    @Override public JSONObject parse(JSONObject data) { return data; }
                },
                new RewardCallback<JSONObject>() {
                    @Override public void onSuccess(JSONObject data, CurrentRewardData rewardData) {
                        claimed.set(data.optInt("reward_amount"));
                    }
                    @Override public void onError(int code, String msg) { claimed.set(-code); }
                });
        await(claimed);
        assertTrue(claimed.get() > 0);

        assertTrue(fetch().isSigned());
    }
}
