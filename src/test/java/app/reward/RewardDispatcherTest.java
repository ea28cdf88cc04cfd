package app.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData;
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardOneTimeCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.net.callback.ResultCallback;
import app.reward.task.GetRewardRequest;
import app.reward.task.RequestParser;
import app.reward.task.RewardApi;
import standin.StandInServerTest;

/**
 * Wallet balances and the take-cash page: after a task is paid, the balances and the withdraw page
 * that RewardDispatcher fetches show the same wallet, with the page's cash options.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardDispatcherTest extends StandInServerTest {
    @Test
    public void balancesAndTakeCashPageShowThePaidWallet() throws Exception {
        RewardBackend.init();
        final AtomicReference<CurrentRewardData> paid = new AtomicReference<>();
        RewardApi.INSTANCE.getReward(new GetRewardRequest("dispatcher_test_task", null, false, null),
                new RequestParser<Object>() {
                    @Override
                    public Object parse(JSONObject json) {
                        return json;
                    }
                },
                new app.reward.task.RewardCallback<Object>() {
                    @Override
                    public void onSuccess(Object data, CurrentRewardData rewardData) {
                        paid.set(rewardData);
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });
        assertNotNull(RewardBackend.await(paid));

        final AtomicReference<CurrentRewardData> balances = new AtomicReference<>();
        RewardDispatcher.INSTANCE.requestRewardOneTime(new IGetRewardOneTimeCallback() {
            @Override
            public void onSuccess(CurrentRewardData data) {
                balances.set(data);
            }

            @Override
            public void onFailed(int errorCode, String errMsg) {
            }
        });
        assertNotNull(RewardBackend.await(balances));
        assertEquals(paid.get().getGold(), balances.get().getGold());
        assertEquals(paid.get().getRmb(), balances.get().getRmb());

        final AtomicReference<WalletWithdrawModel> page = new AtomicReference<>();
        final AtomicReference<String> pageError = new AtomicReference<>();
        RewardDispatcher.INSTANCE.requestTakeCashPage(new ResultCallback<WalletWithdrawModel>() {
            @Override
            public void onSuccess(WalletWithdrawModel result) {
                page.set(result);
            }

            @Override
            public void onError(int code, String msg) {
                pageError.set(code + " " + msg);
            }
        });
        WalletWithdrawModel model = RewardBackend.await(page);
        assertNotNull(pageError.get(), model);
        assertEquals(paid.get().getGold(), model.getCurrentRewardData().getGold());
        assertEquals(14, model.getTakeCashType());
        assertEquals(3, model.getTakeCashList().size());
        assertEquals(30, model.getTakeCashList().get(0).getAmount());
        int lacking = 30 - model.getCurrentRewardData().getRmb();
        assertEquals(lacking > 0 ? "还差" + lacking + "分" : "可提现", model.getTakeCashList().get(0).getTips());
    }
}
