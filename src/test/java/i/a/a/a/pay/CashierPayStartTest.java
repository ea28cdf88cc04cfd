package i.a.a.a.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alralin.nounsdk.account.activity.NounWXEntryActivity;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;

import alvenix.ProgramStart;
import alvenix.TaskPageTest;

/**
 * Payment from the program's start, on the money tab's task page: its ttcjpay.ttpay goes to the
 * cashier's general pay, and a cashier page it opens starts a WeChat pay whose answer WeChat hands to
 * the app's pay entry.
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

    /** WeChat hands a pay answer to the app's pay entry, as its OpenSDK sends one; the entry page runs. */
    private static void deliverPayAnswer(Application app, String prepayId) throws Exception {
        PayResp resp = new PayResp();
        resp.prepayId = prepayId;
        resp.errCode = -2;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        args.launchMode = 1;
        MMessageActV2.send(app, args);
        Intent delivered = shadowOf(app).getNextStartedActivity();
        assertEquals("the manifest names the pay entry", NounWXEntryActivity.class.getName(),
                app.getPackageManager().getActivityInfo(delivered.getComponent(), 0).targetActivity);
        Robolectric.buildActivity(NounWXEntryActivity.class, delivered).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weChatPayAnswerAtThePayEntryReachesTheCashierPageOfItsOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WeChat on the device, signed as the OpenSDK checks before a pay.
        ProgramStart.installWeChat();
        // The task page opens a cashier page, whose ttcjpay.pay starts the WeChat pay of its order.
        JsBridge.call(page, "ttcjpay.facepp", new JSONObject().put("url", "https://cashier-h5.example/cashdesk"), "face");
        CJPayH5Activity cashier = Robolectric.buildActivity(CJPayH5Activity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((ViewGroup) cashier.findViewById(android.R.id.content)).getChildAt(0);
        ((CJPayH5Activity.PageBridge) shadowOf(web).getJavascriptInterface("ttcjpay")).call("ttcjpay.pay",
                new JSONObject().put("data", new JSONObject().put("pay_way", 1).put("sdk_info", new JSONObject()
                        .put("appid", "wx-app").put("partnerid", "p1").put("prepayid", "pre-7").put("noncestr", "n1")
                        .put("timestamp", "1700000000").put("sign", "s1"))).toString(), "cb-wx");
        shadowOf(Looper.getMainLooper()).idle();

        deliverPayAnswer(app, "pre-other");
        assertFalse("an answer for another prepay id reaches no page",
                String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("cb-wx"));
        deliverPayAnswer(app, "pre-7");
        String script = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("window.ttcjpay && window.ttcjpay.onResult(\"cb-wx\","));
        // WeChat's -2 (the user left the pay) is the page's cancel (2).
        JSONObject data = new JSONObject(script.substring(script.indexOf(',') + 1, script.lastIndexOf(')'))).getJSONObject("data");
        assertEquals(2, data.getInt("code"));
        assertEquals("-2", data.getString("raw_code"));
        Reference.reachabilityFence(cashier);
    }
}
