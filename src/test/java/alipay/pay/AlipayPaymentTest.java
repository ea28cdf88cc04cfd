package alipay.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayThirdPartyPaymentService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import i.a.a.a.pay.RecordingPayCallback;

/**
 * Alipay app pay through the cashier's third-party payment service (pay way 2): the stand-in Alipay
 * leaves the payment unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayPaymentTest {

    private static JSONObject payParams() throws Exception {
        return new JSONObject().put("data", new JSONObject()
                .put("pay_way", 2)
                .put("sdk_info", new JSONObject().put("url", "app_id=1&biz_content=order-5").put("sign", "s-5")));
    }

    @Test
    public void anAlipayPaymentEndsCancelledUnlessTheTestPays() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ICJPayThirdPartyPaymentService service =
                CJPayServiceManager.getInstance().getIService(ICJPayThirdPartyPaymentService.class);
        RecordingPayCallback cancelled = new RecordingPayCallback();
        service.executePay(activity, "2021001", payParams(), cancelled, cancelled);
        assertEquals(2, cancelled.await().getInt("code"));
        assertTrue(cancelled.calls.toString(), cancelled.calls.contains("cancel 104"));

        PayTask.setResultStatusForTest("9000");
        RecordingPayCallback paid = new RecordingPayCallback();
        service.executePay(activity, "2021001", payParams(), paid, paid);
        assertEquals(0, paid.await().getInt("code"));
        assertTrue(paid.calls.toString(), paid.calls.contains("success 0"));
    }

    @Test
    public void payInfoWithoutUrlIsRefusedBeforeAlipayIsCalled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject params = new JSONObject().put("data", new JSONObject()
                .put("pay_way", 2).put("sdk_info", new JSONObject().put("sign", "s-6")));
        RecordingPayCallback callback = new RecordingPayCallback();
        new AlipayPayment(activity, "order-6", params, callback, callback).startPay();
        assertTrue(callback.calls.toString(), callback.calls.contains("error 支付参数为空"));
    }
}
