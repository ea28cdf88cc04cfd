package com.bytedance.ug.sdk.alvenix.impl.new_pendant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alralin.nounsdk.core.home.HomeActivity;
import com.alralin.nounsdk.core.login.guide.LoginGuideDialogV2;
import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.cash_sign_in_pendant.view.CashSignInPendantView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.Reference;
import java.time.Duration;

import alvenix.ProgramStart;
import alvenix.TestViews;
import app.pendant.signin.SignInDialog;
import app.popup.RewardResultDialog;
import standin.StandInServerTest;

/**
 * The seven-day cash sign-in card of the home screen, for a user signed in through the launch
 * login guide: 去领取 pays the day's cash, shown in the reward dialog; a second claim that day is
 * refused; once the day moves on (the device's clock, which the stand-in reads), the next day's
 * cash is paid.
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
            CashSignInPendantView[] card = {null};
            ProgramStart.idleUntil(() -> (card[0] = TestViews.find(home.get().getWindow().getDecorView(),
                    CashSignInPendantView.class)) != null
                    && ((ViewGroup) card[0].findViewById(R.id.day_container)).getChildCount() == 7);
            assertNotNull("the home screen shows the cash sign-in card", card[0]);

            assertEquals("0.3元", claim(card[0]));
            assertEquals("task already rewarded", claim(card[0]));
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + Duration.ofDays(1).toMillis());
            assertEquals("0.5元", claim(card[0]));
        } finally {
            ProgramStart.signOut();
            Reference.reachabilityFence(home.get());
            home.pause().stop().destroy();
        }
    }

    /** Taps 去领取 once the card is bound: the reward dialog's amount, or the sign-in dialog's hint. */
    private static String claim(CashSignInPendantView card) throws InterruptedException {
        TextView btn = card.findViewById(R.id.btn);
        Dialog before = ShadowDialog.getLatestDialog();
        btn.performClick();
        ProgramStart.idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        Dialog shown = ShadowDialog.getLatestDialog();
        if (shown instanceof RewardResultDialog) {
            // The card reloads after a paid claim: today is done.
            ProgramStart.idleUntil(() -> "明日可领".contentEquals(btn.getText()));
            assertEquals("明日可领", btn.getText().toString());
            shown.dismiss();
            return ((TextView) shown.findViewById(R.id.tv_amount_1)).getText().toString();
        }
        assertTrue("a reward or sign-in dialog: " + shown, shown instanceof SignInDialog);
        return ((TextView) shown.findViewById(R.id.tv)).getText().toString();
    }
}
