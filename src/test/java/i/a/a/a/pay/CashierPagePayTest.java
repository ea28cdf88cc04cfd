package i.a.a.a.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.Reference;
import java.time.Duration;

import app.monitor.AdConfig2;
import app.monitor.EventTracker;

/**
 * The cashier page's ttcjpay.pay: the page's handler hands the pay info to the cashier's
 * third-party payment service, which runs the channel of its pay way; both stay unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierPagePayTest {

    /** The page's answer to its call: the JSON handed to ttcjpay.onResult(callbackId, answer). */
    private static JSONObject answer(WebView web, String callbackId) throws Exception {
        String head = "window.ttcjpay.onResult(\"" + callbackId + "\",";
        long end = System.currentTimeMillis() + 20_000;
        String js = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            js = shadowOf(web).getLastEvaluatedJavascript();
            if (js != null && js.contains(head)) {
                return new JSONObject(js.substring(js.indexOf(head) + head.length(), js.lastIndexOf(')')));
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no answer to " + callbackId + ": " + js);
    }

    @Test
    public void pagePayRunsTheChannelOfItsPayWayAndStaysUnpaid() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig2.appContext = host.getApplicationContext();
        CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class)
                .startH5(new H5ParamBuilder().setContext(host).setUrl("https://cashier-h5.example/cashdesk/bytepay"));
        Intent started = shadowOf(host).getNextStartedActivity();
        CJPayH5Activity page = Robolectric.buildActivity(CJPayH5Activity.class, started).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        CJPayH5Activity.PageBridge bridge = (CJPayH5Activity.PageBridge) shadowOf(web).getJavascriptInterface("ttcjpay");

        bridge.call("ttcjpay.pay", new JSONObject().put("data", new JSONObject().put("pay_way", 2).put("sdk_info", new JSONObject()
                .put("appid", "2021001").put("url", "app_id=2021001&biz_content=order-5").put("sign", "s-5")))
                .toString(), "cb-ali");
        JSONObject alipay = answer(web, "cb-ali");
        // The stand-in Alipay answers 6001 (the user left): the page gets cancelled (2), the cashier's
        // result code the cancel.
        assertEquals(2, alipay.getJSONObject("data").getInt("code"));
        assertEquals("6001", alipay.getJSONObject("data").getString("raw_code"));
        assertEquals(104, EventTracker.getInstance().getPayResult().getCode());

        bridge.call("ttcjpay.pay", new JSONObject().put("data", new JSONObject().put("pay_way", 1).put("sdk_info", new JSONObject()
                .put("appid", "wx-app").put("partnerid", "p1").put("prepayid", "pre-1").put("noncestr", "n1")
                .put("timestamp", "1700000000").put("sign", "s1"))).toString(), "cb-wx");
        JSONObject wx = answer(web, "cb-wx");
        // No WeChat on the device: the WeChat channel can't start.
        assertEquals(3, wx.getJSONObject("data").getInt("code"));
        assertEquals("未安装微信", wx.getJSONObject("data").getString("msg"));
        Reference.reachabilityFence(host);
        Reference.reachabilityFence(page);
    }
}
