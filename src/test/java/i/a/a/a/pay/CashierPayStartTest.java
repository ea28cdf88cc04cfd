package i.a.a.a.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import alvenix.ProgramStart;
import alvenix.TaskPageTest;

/**
 * Payment from the program's start, on the money tab's task page: its ttcjpay.ttpay goes to the
 * cashier's general pay.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through ProgramStart share a sandbox.
@Config(instrumentedPackages = "alvenix.ProgramStart")
public class CashierPayStartTest extends TaskPageTest {
    /** The task page's call and the answer its bridge hands back to it. */
    private JSONObject call(String name, JSONObject params, String callbackId) throws Exception {
        JsBridge.call(page, name, params, callbackId);
        String head = "\"" + callbackId + "\",";
        ProgramStart.idleUntil(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains(head));
        String script = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(name + " answers: " + script, script.contains(head));
        return new JSONObject(script.substring(script.indexOf(head) + head.length(), script.lastIndexOf(')')));
    }

    @Test
    public void ttpayAnswersEachOrderUnpaidThroughTheCashiersCallback() throws Exception {
        for (String order : new String[] {"T-100", "T-200"}) {
            JSONObject data = call("ttcjpay.ttpay", new JSONObject().put("service", 1)
                    .put("sdk_info", new JSONObject().put("trade_no", order).toString()), order).getJSONObject("data");
            assertEquals(TTCJPayResult.CODE_CANCELLED, data.getInt("code"));
            assertEquals(order, new JSONObject(data.getString("msg")).getString("trade_no"));
        }
        // No sdk info, no order: the cashier answers without a message, which the method fails on.
        JSONObject none = call("ttcjpay.ttpay", new JSONObject().put("service", 1), "none");
        assertEquals("fail", none.getString("msg"));
        assertEquals(TTCJPayResult.CODE_FAILED, none.getJSONObject("data").getInt("code"));
    }
}
