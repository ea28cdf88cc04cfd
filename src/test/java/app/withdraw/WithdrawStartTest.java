package app.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.login.guide.LoginGuideDialog;
import app.wallet.HubStart;
import standin.StandInServerTest;

/**
 * Withdrawals through the services the start registers (AlveNixSdk.registerServices): the real one
 * has a logged-out user log in first (the host's login guide), and a refused login ends it without
 * the fallback try; the QA services answer as their names say.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through HubStart share a sandbox of their own.
@Config(instrumentedPackages = "app.wallet.HubStart")
public class WithdrawStartTest extends StandInServerTest {
    private static WithdrawRequest request(Activity activity, WithdrawType type) {
        return new WithdrawRequest(activity, type, 30, "take_cash_30", Collections.emptyMap(), "red_packet");
    }

    private static AtomicReference<String> withdraw(WithdrawService service, WithdrawRequest request, WithdrawRequest fallback) {
        AtomicReference<String> result = new AtomicReference<>();
        service.withdraw(request, fallback, new WithdrawCallback() {
            @Override public void onCancel() { result.set("cancel"); }
            @Override public void onFail(int errCode, String errMsg) { result.set(errCode + " " + errMsg); }
            @Override public void onSuccess(WithdrawResp resp) { result.set("sent " + resp.getRecordId() + " " + resp.getCashAmount()); }
        });
        return result;
    }

    private static String await(AtomicReference<String> result) {
        HubStart.idleUntil(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void realServiceHasTheUserLogInAndARefusedLoginIsNotRetried() {
        HubStart.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> result = withdraw(ServiceManager.getInstance().getService(WithdrawService.class),
                request(activity, WithdrawType.ALIPAY), request(activity, WithdrawType.WX));
        HubStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LoginGuideDialog);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue("the login guide asks first: " + guide, guide instanceof LoginGuideDialog && guide.isShowing());
        guide.findViewById(R.id.noun_iv_close).performClick();
        assertEquals("67003 login fail", await(result));
    }

    @Test
    public void qaServicesSucceedOrFailAsNamed() {
        HubStart.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager services = ServiceManager.getInstance();
        assertEquals("sent 123456 30", await(withdraw(services.getService(WithdrawService.class, "提现成功"),
                request(activity, WithdrawType.WX), null)));
        assertEquals("67001 withdraw auth fail", await(withdraw(services.getService(WithdrawService.class, "提现失败"),
                request(activity, WithdrawType.WX), null)));
    }
}
