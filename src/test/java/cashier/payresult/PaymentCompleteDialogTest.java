package cashier.payresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alralin.nounsdk.noun_lite.R;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.monitor.AdConfig2;
import app.monitor.EventTracker;
import i.g.a.c.state.CounterDataHolder;

/** The pay-complete page: leaving it reports the session's end to the host, never as paid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentCompleteDialogTest {

    @After
    public void clear() {
        EventTracker.getInstance().setObserver(null);
        EventTracker.getInstance().setPayResult(null);
        CounterDataHolder.setAdConfig(null);
    }

    @Test
    public void confirmClosesThePageAndReportsTheCloseCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        LinearLayout completeRoot = new LinearLayout(activity);
        completeRoot.setId(R.id.cj_pay_payment_complete_root_view);
        LinearLayout dialogRoot = new LinearLayout(activity);
        dialogRoot.setId(R.id.cj_pay_view_payment_complete_dialog_root_view);
        content.addView(completeRoot);
        content.addView(dialogRoot);
        AtomicReference<TTCJPayResult> reported = new AtomicReference<>();
        EventTracker.getInstance().setObserver(new TTCJPayObserver() {
            @Override public void onPayCallback(TTCJPayResult result) { reported.set(result); }
            @Override public void onEvent(String eventName, Map<String, String> params) { }
            @Override public void onMonitor(String name, int code, JSONObject params) { }
            @Override public void onWebViewInit(WeakReference<WebView> webView) { }
        });

        PaymentCompleteDialog page = new PaymentCompleteDialog(content, R.layout.noun_dialog_common_loading);
        page.setCounterParams("quickpay");
        page.onConfirm();

        assertEquals(101, reported.get().getCode());
        assertEquals("quickpay", reported.get().getCallBackInfo().get("tt_cj_pay_payment_method"));
        assertEquals(android.view.View.GONE, dialogRoot.getVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void aDialogMadeInLandscapeSitsAtTheBottom() throws Exception {
        AdConfig2 config = new AdConfig2();
        config.cashierType = 1;
        CounterDataHolder.setAdConfig(config);
        FrameLayout content = new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());
        content.addView(new LinearLayout(content.getContext()));
        content.getChildAt(0).setId(R.id.cj_pay_payment_complete_root_view);
        content.addView(new LinearLayout(content.getContext()));
        content.getChildAt(1).setId(R.id.cj_pay_view_payment_complete_dialog_root_view);
        PaymentCompleteDialog page = new PaymentCompleteDialog(content, R.layout.noun_dialog_common_loading);

        page.onPageShow();
        java.lang.reflect.Field field = PaymentCompleteDialog.class.getDeclaredField("dialog");
        field.setAccessible(true);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((Dialog) field.get(page)).getWindow().getAttributes().gravity);
    }
}
