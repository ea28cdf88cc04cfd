package app.wallet.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import com.alralin.nounsdk.api.AbsDramaTabProvider;
import com.alralin.nounsdk.api.NounSdkConfig;
import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView;
import com.bytedance.ug.sdk.alvenix.impl.wallet.dialog.WithDrawFailDialogActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.Reference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import ads.manager.AlveNixConfigManager;
import app.boot.PendantManager;
import app.login.LoginManager;
import app.login.SimpleLoginCallback;
import app.login.guide.LoginGuideDialog;
import app.redpacket2.MoneyFormatter;
import app.wallet.HubStart;
import auth.manager.WxAuthHandler;
import standin.StandInServerTest;

/**
 * The withdraw dialog as a user reaches it: a tap on the wallet pendant of a drama page, signed
 * out, brings the host's login guide; the WeChat sign-in it starts (LoginManager.login, answered
 * as WeChat answers) signs the user in for the reward SDK too, and the withdraw goes on to the
 * take-cash page the server gives, shown in the withdraw dialog, where an amount above the
 * balance ends on the low-balance page.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the sign-in reaches WeChat through the first application the process
// kept (AppContext, AuthManager), which must be this test's.
@Config(instrumentedPackages = "app.wallet.withdraw.WithdrawDialogStartTest")
public class WithdrawDialogStartTest extends StandInServerTest {
    @Test
    public void signedOutPendantTapSignsInThroughTheGuideThenShowsTheTakeCashOptions() {
        HubStart.start();
        Application app = RuntimeEnvironment.getApplication();
        // The core's init sets the login up (NounSdkImpl.init -> LoginManager.init) with the host's WeChat app.
        LoginManager.INSTANCE.init(new NounSdkConfig(app, "site", "600001", "wx_test_app", "cfg",
                new HashMap<>(), new AbsDramaTabProvider() {
                }));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            AtomicReference<List<? extends IPendantView>> pendants = new AtomicReference<>();
            PendantManager.INSTANCE.createPendantViews(host, "drama_detail", Collections.singletonList("wallet"),
                    (views, refreshables) -> pendants.set(views));
            HubStart.idleUntil(() -> pendants.get() != null);
            View pendant = pendants.get().get(0).getView();
            host.setContentView(pendant);
            assertFalse(AlveNixConfigManager.getInstance().isLoggedIn());

            pendant.performClick();
            HubStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LoginGuideDialog);
            Dialog guide = ShadowDialog.getLatestDialog();
            assertTrue("a signed-out user is asked to sign in first: " + guide, guide instanceof LoginGuideDialog);
            guide.findViewById(R.id.noun_privacy_root).performClick();
            guide.findViewById(R.id.noun_btn).performClick();
            Intent entry = shadowOf(app).getNextStartedActivity();
            assertNotNull("the WeChat sign-in opens", entry);
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = 0;
            resp.code = "code-withdraw";
            WxAuthHandler.INSTANCE.onResp(resp);

            HubStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof WithdrawDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue("the withdraw dialog follows the sign-in: " + dialog, dialog instanceof WithdrawDialog);
            assertTrue(AlveNixConfigManager.getInstance().isLoggedIn());
            ViewGroup options = dialog.findViewById(R.id.flow_container);
            assertEquals("the server's three take-cash amounts", 3, options.getChildCount());

            // 5 yuan is more than the new wallet holds: the withdraw ends on the low-balance page.
            options.getChildAt(2).performClick();
            dialog.findViewById(R.id.tv_withdraw).performClick();
            Intent refused = shadowOf(app).getNextStartedActivity();
            assertEquals(WithDrawFailDialogActivity.class.getName(), refused.getComponent().getClassName());
            assertEquals("余额不足无法提现", refused.getStringExtra("reason"));
            assertEquals("再赚" + MoneyFormatter.formatAmount(500 - refused.getIntExtra("amount", -1)) + "元 即可提现",
                    refused.getStringExtra("sub_reason"));
            dialog.dismiss();
        } finally {
            // The session store outlives the test: sign out again.
            AtomicBoolean out = new AtomicBoolean();
            LoginManager.INSTANCE.logout(app, new SimpleLoginCallback() {
                @Override public void onSuccess() { out.set(true); }
                @Override public void onFailure() { out.set(true); }
            }, "test");
            HubStart.idleUntil(out::get);
            Reference.reachabilityFence(host);
        }
    }
}
