package com.bytedance.ug.sdk.alvenix.impl.new_pendant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;

import com.alralin.nounsdk.core.home.HomeActivity;
import com.alralin.nounsdk.core.login.guide.LoginGuideDialogV2;
import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.cash_sign_in_pendant.view.CashSignInPendantView;
import com.bytedance.ug.sdk.alvenix.impl.red.view.RedPacketDialogActivity;
import com.bytedance.ug.sdk.alvenix.impl.wallet.view.WalletPendantView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.Reference;
import java.time.Duration;
import java.util.List;

import alvenix.ProgramStart;
import alvenix.TestViews;
import standin.StandInServerTest;

/**
 * The seven-day cash sign-in card of the home screen, for a user signed in through the launch
 * login guide: 去领取 pays the day's cash, shown in the reward dialog; a second claim that day is
 * refused; once the day moves on (the device's clock, which the stand-in reads), the next day's
 * cash is paid. The newbie red packet then leaves the wallet pendants on the wallet's total.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the sign-in reaches WeChat through the first application the process
// kept, and the stand-in's sign-in days are this test's. Instrumented there, the stand-in's
// sign-in reads the device's clock, which the test moves on a day.
@Config(instrumentedPackages = {"com.bytedance.ug.sdk.alvenix.impl.new_pendant.CashSignInStartTest",
        "standin.routes.RewardSdkRoutes"})
public class CashSignInStartTest extends StandInServerTest {
    @Test
    public void signedInUserClaimsEachDaysCashOnceADay() throws Exception {
        ProgramStart.start();
        ActivityController<HomeActivity> home = ProgramStart.openHome();
        try {
            Dialog[] guide = {null};
            ProgramStart.idleUntil(() -> (guide[0] = ShadowDialog.getLatestDialog()) instanceof LoginGuideDialogV2);
            assertTrue("the launch login guide: " + guide[0], guide[0] instanceof LoginGuideDialogV2);
            ProgramStart.signInThroughGuide(guide[0], "code-cash-sign-in");
            CashSignInPendantView card = ProgramStart.cashSignInCard(home.get());
            assertNotNull("the home screen shows the cash sign-in card", card);

            assertEquals("0.3元", ProgramStart.claimCashSignIn(card));
            assertEquals("task already rewarded", ProgramStart.claimCashSignIn(card));
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + Duration.ofDays(1).toMillis());
            assertEquals("0.5元", ProgramStart.claimCashSignIn(card));

            // The newbie red packet, opened over the centre's wallet pendant, flies its 30 yuan there:
            // each wallet pendant, shown or not, then reads the wallet's total.
            assertNotNull("the centre shows its wallet pendant", TestViews.find(home.get().getWindow().getDecorView(),
                    WalletPendantView.class, v -> v.getGlobalVisibleRect(new Rect())));
            RewardHub.service().tryShowRedPacket(home.get(), null);
            Robolectric.buildActivity(RedPacketDialogActivity.class, ProgramStart.awaitStarted(RedPacketDialogActivity.class))
                    .setup().get().findViewById(R.id.fl_alralin_alvenix_open).performClick();
            ProgramStart.idleUntil(() -> ProgramStart.walletPendants(home.get()).equals(List.of("30.80", "30.80")));
            assertEquals(List.of("30.80", "30.80"), ProgramStart.walletPendants(home.get()));
        } finally {
            ProgramStart.signOut();
            Reference.reachabilityFence(home.get());
            home.pause().stop().destroy();
        }
    }
}
