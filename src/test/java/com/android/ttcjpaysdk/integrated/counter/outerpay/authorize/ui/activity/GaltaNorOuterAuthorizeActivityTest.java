package com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import app.ui.util2.ClickDebounce;
import pay.sdk.lib.core.callback.OuterPayBean;
import standin.StandInServerTest;

/**
 * The authorize sheet another app opens (with its outer_pay_bean): the sheet is read from the
 * cashier gateway, confirming needs the agreement ticked, the binding is sent and the asking app
 * gets code "0"; a second binding of the same content is refused and the sheet stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class GaltaNorOuterAuthorizeActivityTest extends StandInServerTest {
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        if (!done.getAsBoolean()) {
            fail("timed out");
        }
    }

    private static GaltaNorOuterAuthorizeActivity open(String bindContent) throws Exception {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("bind_content", bindContent);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GaltaNorOuterAuthorizeActivity.class)
                .putExtra("outer_pay_bean", new OuterPayBean(2, extras));
        GaltaNorOuterAuthorizeActivity page =
                Robolectric.buildActivity(GaltaNorOuterAuthorizeActivity.class, intent).setup().get();
        TextView title = page.findViewById(R.id.cj_pay_outer_authorize_title);
        await(() -> title.getText().length() > 0);
        assertEquals("授权 " + bindContent + " 使用支付", title.getText().toString());
        return page;
    }

    @Before
    public void clicksOpen() {
        // The click binder's one-tap-per-half-second flag is process-wide.
        ClickDebounce.Companion.setEnabled(true);
    }

    /** Taps the view and lets the click binder's half second pass. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void confirm(GaltaNorOuterAuthorizeActivity page) {
        tap(page.findViewById(R.id.cj_pay_outer_authorize_confirm_btn));
    }

    @Test
    public void authorizeNeedsTheAgreementThenBindsAndAnswersTheAskingApp() throws Exception {
        GaltaNorOuterAuthorizeActivity page = open("shop-auth-1");
        TextView agreement = page.findViewById(R.id.cj_pay_outer_authorize_agreement_content);
        assertEquals("阅读并同意 《支付授权协议》，授权后可使用支付", agreement.getText().toString());

        confirm(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.cj_pay_outer_authorize_toast).getVisibility());
        assertTrue(!page.isFinishing());

        tap(page.findViewById(R.id.cj_pay_outer_authorize_agreement_checkbox));
        confirm(page);
        await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("0", shadowOf(page).getResultIntent().getStringExtra("code"));
        assertEquals(2, shadowOf(page).getResultIntent().getIntExtra("pay_type", -1));
    }

    @Test
    public void aRefusedBindingKeepsTheSheetOpenForAnotherTry() throws Exception {
        GaltaNorOuterAuthorizeActivity first = open("shop-auth-2");
        tap(first.findViewById(R.id.cj_pay_outer_authorize_agreement_checkbox));
        confirm(first);
        await(first::isFinishing);

        GaltaNorOuterAuthorizeActivity again = open("shop-auth-2");
        tap(again.findViewById(R.id.cj_pay_outer_authorize_agreement_checkbox));
        confirm(again);
        View loading = again.findViewById(R.id.cj_pay_outer_authorize_confirm_btn_loading);
        await(() -> loading.getVisibility() == View.GONE);
        assertTrue(!again.isFinishing());
        TextView button = again.findViewById(R.id.cj_pay_outer_authorize_confirm_btn);
        assertEquals("同意并授权", button.getText().toString());
    }
}
