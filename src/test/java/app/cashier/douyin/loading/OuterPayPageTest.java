package app.cashier.douyin.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.monitor.GaltaNorCallBackCenter;
import com.alralin.nounsdk.noun_lite.R;
import i.g.a.c.state.CounterDataHolder;

/**
 * The loading page Douyin's outer pay opens: it reads the pay info from the Uri Douyin hands over
 * (the asking app, sign-and-pay) and sends the outer pay's result, mapped from Douyin's code, to
 * the host's outer-pay callback.
 */
@RunWith(RobolectricTestRunner.class)
public class OuterPayPageTest {

    @After
    public void tearDown() {
        GaltaNorCallBackCenter.getInstance().setOuterPayCallback(null);
    }

    @Test
    public void payInfoFromDouyinSetsTheAskingAppAndResultsReachTheCallback() throws Exception {
        JSONObject payInfo = new JSONObject().put("appId", "app-77").put("appName", "书城")
                .put("pay_source", "sign_and_pay").put("dypay_version", "2").put("token", "t-1");
        Uri data = new Uri.Builder().scheme("dypay").authority("pay")
                .appendQueryParameter("payInfo", payInfo.toString())
                .appendQueryParameter("nickName", "小明").build();
        Intent intent = new Intent().putExtra("tt_cj_pay_data_from_dy", data);
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        List<String> results = new ArrayList<>();
        GaltaNorCallBackCenter.getInstance().setOuterPayCallback(results::add);

        OuterPayPage page = new OuterPayPage(new FrameLayout(activity), activity);
        page.start();

        assertEquals("app-77", page.getBizType());
        assertEquals("t-1", page.getToken());
        assertTrue(page.isSignAndPay());
        assertTrue(CounterDataHolder.GlobalPayParams.INSTANCE.getHasConsent());
        assertEquals("app-77", CounterDataHolder.GlobalPayParams.INSTANCE.getTitle());
        assertEquals("书城", CounterDataHolder.GlobalPayParams.INSTANCE.getMessage());

        page.selectPayResult(0, "");
        page.selectPayResult(1, "");
        page.selectPayResult(7, "");
        assertEquals(3, results.size());
        assertEquals("0", new JSONObject(results.get(0)).getString("code"));
        assertEquals("2", new JSONObject(results.get(1)).getString("code"));
        assertEquals("1", new JSONObject(results.get(2)).getString("code"));
    }

    @Test
    public void aPayFromAHigherDypayVersionEndsWithTheLowVersionResult() throws Exception {
        JSONObject payInfo = new JSONObject().put("appId", "app-77").put("dypay_version", "10");
        Uri data = new Uri.Builder().scheme("dypay").authority("pay")
                .appendQueryParameter("payInfo", payInfo.toString()).build();
        Activity activity = Robolectric.buildActivity(Activity.class,
                new Intent().putExtra("tt_cj_pay_data_from_dy", data)).setup().get();
        List<String> results = new ArrayList<>();
        GaltaNorCallBackCenter.getInstance().setOuterPayCallback(results::add);

        new OuterPayPage(new FrameLayout(activity), activity).start();
        // Version 10 is above 3: the low-version dialog shows, and closing it ends the pay.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the low-version dialog", dialog);
        dialog.findViewById(R.id.cj_pay_common_dialog_single_btn_view).performClick();

        assertEquals(1, results.size());
        assertEquals("5", new JSONObject(results.get(0)).getString("code"));
    }
}
