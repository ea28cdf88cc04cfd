package app.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayThirdPartyPaymentService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import i.a.a.a.pay.RecordingPayCallback;

/**
 * WeChat Pay through the cashier's third-party payment service (pay way 1): with no WeChat on the
 * device the payment can't start.
 */
@RunWith(RobolectricTestRunner.class)
public class WxPayPaymentTest {

    @Test
    public void withoutWeChatThePaymentReportsNotInstalled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject params = new JSONObject().put("data", new JSONObject()
                .put("pay_way", 1)
                .put("sdk_info", new JSONObject().put("appid", "wx-app").put("partnerid", "p1")
                        .put("prepayid", "pre-1").put("noncestr", "n1").put("timestamp", "1700000000")
                        .put("sign", "s1")));
        RecordingPayCallback callback = new RecordingPayCallback();
        CJPayServiceManager.getInstance().getIService(ICJPayThirdPartyPaymentService.class)
                .executePay(activity, "wx-app", params, callback, callback);
        assertEquals(3, callback.await().getInt("code"));
        assertTrue(callback.calls.toString(), callback.calls.contains("error 未安装微信"));
    }
}
