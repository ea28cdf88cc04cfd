package i.a.a.a.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import alipay.pay.AlipayPayment;

/** The pay handler framework: a channel given no pay params shows the params error and starts nothing. */
@RunWith(RobolectricTestRunner.class)
public class AbstractPayHandlerTest {

    @Test
    public void missingPayParamsShowTheParamsError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingPayCallback callback = new RecordingPayCallback();
        new AlipayPayment(activity, "order-2", null, callback, callback).startPay();
        assertEquals("[error 支付参数错误, event wallet_pay_callback]", callback.calls.toString());
        assertNull(callback.result);
    }

    @Test
    public void anUnknownPayWayFailsWithoutAChannel() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingPayCallback callback = new RecordingPayCallback();
        JSONObject params = new JSONObject().put("data", new JSONObject().put("pay_way", 3)
                .put("sdk_info", new JSONObject().put("sign", "s")));
        new ThirdPartyPaymentService().executePay(activity, "app", params, callback, callback);
        assertEquals("[failure 102]", callback.calls.toString());
    }

    @Test
    public void payInfoJoinsTheTradeInfoIntoItsSignContentInNameOrder() throws Exception {
        JSONObject response = new JSONObject().put("data", new JSONObject()
                .put("sdk_info", new JSONObject().put("sign", "S"))
                .put("trade_info", new JSONObject().put("way", 2).put("Out_No", "o-1").put("tt_sign", "x")));
        PayInfo info = PayInfo.parse(response.toString());
        assertEquals(2, info.payWay);
        assertEquals("out_no=o-1&sign=S&way=2", info.signContent);
    }
}
