package com.bytedance.ug.sdk.alvenix.impl.wallet.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.impl.browser.AlveNixBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServerTest;

/** A reward page reports a withdrawal (alvenixShowWithdrawSuccessDialog): the success dialog opens over it. */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.alvenix.RewardHub")
public class WithdrawSuccessStartTest extends StandInServerTest {
    @Test
    public void rewardPageOpensTheWithdrawSuccessDialog() throws Exception {
        RewardHub.start();
        ActivityController<AlveNixBrowserActivity> page = RewardHub.openRewardPage();
        assertEquals(1, RewardHub.call(page.get(), "alvenixShowWithdrawSuccessDialog",
                "{\"data\":{\"amount\":30,\"type\":\"wx\"}}").getInt("code"));
        Intent intent = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(WithDrawSuccessDialogActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WithDrawSuccessDialogActivity> dialog = Robolectric.buildActivity(WithDrawSuccessDialogActivity.class, intent).setup();
        // The dialog shows the amount in yuan; it closes itself 3 s later, which the layout's fade-ins may already reach.
        TextView amount = dialog.get().findViewById(R.id.alralin_dialog_withdraw_money_text);
        assertEquals("0.3", amount.getText().toString());
        dialog.pause().stop().destroy();
        page.pause().stop().destroy();
    }

    @Test
    public void alipayWithdrawalShowsTheAlipayHints() throws Exception {
        RewardHub.start();
        ActivityController<AlveNixBrowserActivity> page = RewardHub.openRewardPage();
        RewardHub.call(page.get(), "alvenixShowWithdrawSuccessDialog", "{\"data\":{\"amount\":30,\"type\":\"alipay\"}}");
        Intent intent = shadowOf(page.get()).getNextStartedActivity();
        ActivityController<WithDrawSuccessDialogActivity> dialog = Robolectric.buildActivity(WithDrawSuccessDialogActivity.class, intent).setup();
        TextView channel = dialog.get().findViewById(R.id.withdraw_channel_hint);
        assertEquals("已提现到支付宝", channel.getText().toString());
        dialog.pause().stop().destroy();
        page.pause().stop().destroy();
    }
}
