package alvenix.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.pangrowth.reward.PangrowthAccount;
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import alvenix.ProgramStart;
import app.alipay.AlipayInfoStore;
import app.reward.network.AccountManager;
import app.withdraw.WithdrawCallback;
import app.withdraw.WithdrawRequest;
import app.withdraw.WithdrawResp;
import app.withdraw.WithdrawService;
import app.withdraw.WithdrawType;
import standin.StandInServerTest;

/**
 * The withdraw service the reward hub registers at the start: a logged-in user with a bound Alipay
 * account takes a cash task's money through the cash task bridge (take_cash_type 3); the same cash
 * task a second time is refused by the server and reported as a withdraw API failure.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: these start tests share a sandbox of their own.
@Config(instrumentedPackages = "alvenix.ProgramStart")
public class CashTaskWithdrawStartTest extends StandInServerTest {
    @Test
    public void alipayWithdrawTakesACashTaskOnce() throws Exception {
        ProgramStart.start();
        PangrowthAccount account = new PangrowthAccount();
        account.setLogin(true);
        account.setUserId(1001);
        AccountManager.INSTANCE.setAccount(account);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlipayInfoStore.getInstance(activity).saveInfo("2088001", "nick", null, null);

        List<Object> results = new CopyOnWriteArrayList<>();
        WithdrawCallback callback = new WithdrawCallback() {
            @Override
            public void onCancel() {
                results.add("cancel");
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                results.add(errCode);
            }

            @Override
            public void onSuccess(WithdrawResp resp) {
                results.add(resp);
            }
        };
        WithdrawService service = ServiceManager.getInstance().getService(WithdrawService.class);
        WithdrawRequest request = new WithdrawRequest(activity, WithdrawType.ALIPAY, 30, "cash_task_1",
                Collections.<String, String>emptyMap(), "task_page");
        service.withdraw(request, null, callback);
        ProgramStart.idleUntil(() -> !results.isEmpty());
        assertTrue(String.valueOf(results), results.get(0) instanceof WithdrawResp);
        WithdrawResp resp = (WithdrawResp) results.get(0);
        assertFalse(resp.getRecordId().isEmpty());
        assertEquals(30, resp.getCashAmount());

        results.clear();
        service.withdraw(request, null, callback);
        ProgramStart.idleUntil(() -> !results.isEmpty());
        assertEquals(67002, results.get(0));
    }
}
