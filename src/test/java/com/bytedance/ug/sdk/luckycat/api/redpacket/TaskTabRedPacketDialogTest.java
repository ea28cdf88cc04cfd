package com.bytedance.ug.sdk.luckycat.api.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alralin.nounsdk.core.home.HomeActivity;
import com.alralin.nounsdk.core.login.guide.LoginGuideDialogV2;
import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.redpacket.RedPacketModel;
import com.alralin.nounsdk.proguard.redpacket.RedPopupModel;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.ug.sdk.alvenix.api.redpacket.EndStatus;
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.cash_sign_in_pendant.view.CashSignInPendantView;
import com.bytedance.ug.sdk.alvenix.impl.red.view.RedPacketDialogActivity;
import com.bytedance.ug.sdk.alvenix.impl.red.view.RedPacketDoneDialogActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.Reference;
import java.time.Duration;
import java.util.List;

import alvenix.ProgramStart;
import standin.StandInServerTest;

/**
 * The new-user red packet (RedManager) through the start: the home screen opened on its money tab shows
 * the task page, whose bridge call alvenixShowRedPacket has RedManager fetch the packet's details from
 * the reward host and open its dialog; opened by the user signed in through the launch login guide
 * after two days of the cash sign-in, it shows the cash it paid, and the wallet pendants the wallet's total.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the home screen's guides keep which of them showed for the process. Instrumented
// there, the stand-in's sign-in reads the device's clock, which the test moves on a day.
@Config(instrumentedPackages = {"com.bytedance.ug.sdk.luckycat.api.redpacket.TaskTabRedPacketDialogTest",
        "standin.routes.RewardSdkRoutes"})
public class TaskTabRedPacketDialogTest extends StandInServerTest {
    @Test
    public void shownTaskPageOpensTheHostsRedPacketWhichPaysItsCash() throws Exception {
        ProgramStart.start();
        ActivityController<HomeActivity> home = ProgramStart.openHome("money_page");
        try {
            // The user signs in through the launch login guide.
            Dialog[] guide = {null};
            ProgramStart.idleUntil(() -> (guide[0] = ShadowDialog.getLatestDialog()) instanceof LoginGuideDialogV2);
            ProgramStart.signInThroughGuide(guide[0], "code-red-packet");
            // Days 1 and 2 of the cash sign-in on the drama centre's card: the wallet holds 0.80.
            TabLayout tabs = home.get().findViewById(R.id.tab_layout);
            tabs.getTabAt(0).select();
            CashSignInPendantView card = ProgramStart.cashSignInCard(home.get());
            ProgramStart.claimCashSignIn(card);
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + Duration.ofDays(1).toMillis());
            ProgramStart.claimCashSignIn(card);
            tabs.getTabAt(2).select();
            WebView page = ProgramStart.moneyTabPage(home.get());
            assertNotNull("the money tab loads the task page", page);
            // Robolectric's WebView provider leaves the view's frame at 0x0 (the platform's sets it in
            // WebView.setFrame): give the page the frame its parent measured for it.
            View frame = (View) page.getParent();
            page.setRight(frame.getWidth());
            page.setBottom(frame.getHeight());
            // The page checks its visibility on its half-second ticker.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            JSONObject ask = new JSONObject().put("message_read_key", "task_page_newbie").put("force", false).put("amount", 0);
            JsBridge.call(page, "alvenixShowRedPacket", ask, "cb1");
            Intent dialog = ProgramStart.awaitStarted(RedPacketDialogActivity.class);
            assertNotNull("the red packet dialog opens", dialog);
            RedPopupModel model = dialog.getParcelableExtra("model");
            // The reward host's newbie red packet, shown under the page's own key.
            assertTrue(model.getPop());
            assertEquals("task_page_newbie", model.getDialogKey());
            assertEquals("新人红包", model.getDisplayTitle());

            // Opened by the signed-in user, the packet pays its 30 yuan.
            Robolectric.buildActivity(RedPacketDialogActivity.class, dialog).setup().get()
                    .findViewById(R.id.fl_alralin_alvenix_open).performClick();
            Intent done = ProgramStart.awaitStarted(RedPacketDoneDialogActivity.class);
            assertNotNull("the opened packet shows its reward", done);
            RedPacketModel reward = done.getParcelableExtra("model");
            assertEquals("rmb", reward.getRewardType());
            assertEquals(3000, reward.getRewardAmount());
            TextView amount = Robolectric.buildActivity(RedPacketDoneDialogActivity.class, done).setup().get()
                    .findViewById(R.id.alralin_dialog_redpacket_done_money_text);
            assertEquals("30", amount.getText().toString());
            // No wallet pendant shows on the money tab: each one reads the wallet's total at once.
            assertEquals(List.of("30.80", "30.80"), ProgramStart.walletPendants(home.get()));
        } finally {
            if (RedManager.INSTANCE.getSCurRedPacket() != null) {
                RedManager.INSTANCE.getSCurRedPacket().getCallback().onEnd(EndStatus.STATUS_UNKNOWN);
            }
            ProgramStart.signOut();
            Reference.reachabilityFence(home.get());
            home.pause().stop().destroy();
        }
    }
}
