package alvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alralin.nounsdk.api.AbsDramaTabProvider;
import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.NounSdkConfig;
import com.alralin.nounsdk.api.PrivacyPolicyDialog;
import com.alralin.nounsdk.core.home.HomeActivity;
import com.alralin.nounsdk.noun_lite.LauncherActivity;
import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.cash_sign_in_pendant.view.CashSignInPendantView;
import com.bytedance.ug.sdk.alvenix.impl.wallet.view.WalletPendantView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import ads.manager.AlveNixConfigManager;
import ads.manager.AlveNixSdk;
import app.common.AppContext;
import app.login.LoginManager;
import app.login.SimpleLoginCallback;
import auth.manager.WxAuthHandler;
import app.net.NetManager;
import app.pendant.signin.SignInDialog;
import app.popup.RewardResultDialog;
import app.util.ActivityUtils;
import noun.account.session.UserSession;
import noun.account.session.UserTokenStore;

/** Brings the drama SDK up as the Application does (numeric app id, WeChat app id), until the reward hub's init ends. */
public final class ProgramStart {
    public static final String WX_APP_ID = "wx_program_app";
    /** The path of the reward SDK's task page, which the home screen's money tab loads. */
    public static final String TASK_PATH = "/alvenix/open_fission_falcon/page/task";

    private ProgramStart() {
    }

    public static void start() throws InterruptedException {
        start(false);
    }

    /** As {@link #start()}, with the host's debug switch (NounSdkConfig.debug) as given. */
    public static void start(boolean debug) throws InterruptedException {
        AppContext.INSTANCE.initContext(RuntimeEnvironment.getApplication());
        NounSdkConfig config = new NounSdkConfig(RuntimeEnvironment.getApplication(), "site", "600001", WX_APP_ID,
                "SDK_Setting_test", Collections.<String, Boolean>emptyMap(), new AbsDramaTabProvider() { });
        config.setDebug(debug);
        NounSDK.INSTANCE.init(config, (success, code, message) -> { });
        // The analytics device id the reward SDK waits for, as the game SDK's init flow brings it (AppLogManager).
        AppLog.init(RuntimeEnvironment.getApplication(), new InitConfig("600001", "test"));
        idleUntil(() -> AlveNixSdk.getInstance().isInitialized());
        if (!AlveNixSdk.getInstance().isInitialized()) {
            throw new AssertionError("the reward hub comes up from the start");
        }
    }

    /**
     * Hands the application to AppContext as the program's start does. AppContext keeps the first
     * context it gets and each test runs on a new application, so the last test's is dropped first.
     */
    public static void initAppContext(Context app) throws ReflectiveOperationException {
        Field held = AppContext.class.getDeclaredField("context");
        held.setAccessible(true);
        held.set(null, null);
        AppContext.INSTANCE.initContext(app);
    }

    /**
     * Hands the application to ActivityUtils as the program's start does. The tracker keeps the
     * first application it gets and each test runs on a new one, so it starts over on this one.
     */
    public static void trackActivities(Application app) throws ReflectiveOperationException {
        for (String field : new String[]{"application", "topActivity"}) {
            Field f = ActivityUtils.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field started = ActivityUtils.class.getDeclaredField("startedCount");
        started.setAccessible(true);
        started.setInt(null, 0);
        ActivityUtils.init(app);
    }

    /** Puts the application in AppContext's field as it is, over the last test's (no initContext). */
    public static void putAppContext(Context app) throws ReflectiveOperationException {
        Field field = AppContext.class.getDeclaredField("context");
        field.setAccessible(true);
        field.set(AppContext.INSTANCE, app);
    }

    /** The analytics device id the sp requests wait for, once for the process. */
    public static void initDeviceId(Application app) {
        if (AppLog.getDid() == null || AppLog.getDid().isEmpty()) {
            AppLog.init(app, new InitConfig("515151", "test"));
        }
    }

    /**
     * The sign-in as the start sets it up for a test: AppContext, the device id, the sp network, no
     * session or token left from the last test, and LoginManager with the host's WeChat app id.
     */
    public static void startLogin(Application app) throws ReflectiveOperationException {
        initAppContext(app);
        initDeviceId(app);
        NetManager.INSTANCE.init(app);
        UserSession.INSTANCE.clearSession();
        UserTokenStore.INSTANCE.clearToken();
        LoginManager.INSTANCE.init(new NounSdkConfig(app, "site", "app", "wx_test_app", "cfg",
                new HashMap<>(), new AbsDramaTabProvider() {
                }));
    }

    /**
     * Signs the user in through the shown login guide as a user does: WeChat on the device, the
     * privacy box ticked, the guide's button, and WeChat's answer with this code; then the reward
     * SDK has the user too.
     */
    public static void signInThroughGuide(Dialog guide, String code) throws ReflectiveOperationException, InterruptedException {
        installWeChat();
        guide.findViewById(R.id.noun_privacy_root).performClick();
        guide.findViewById(R.id.noun_btn).performClick();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        WxAuthHandler.INSTANCE.onResp(resp);
        idleUntil(() -> AlveNixConfigManager.getInstance().isLoggedIn());
    }

    /** WeChat on the device, signed as the OpenSDK checks when the reward hub's WeChat auth registers the app. */
    public static void installWeChat() throws ReflectiveOperationException {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** Signs the user out again: the session store outlives the test. */
    public static void signOut() throws InterruptedException {
        AtomicBoolean out = new AtomicBoolean();
        LoginManager.INSTANCE.logout(RuntimeEnvironment.getApplication(), new SimpleLoginCallback() {
            @Override public void onSuccess() { out.set(true); }
            @Override public void onFailure() { out.set(true); }
        }, "test");
        idleUntil(out::get);
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Real time: in its own sandbox this class is instrumented, and there System's clock is the looper's.
        long end = Instant.now().toEpochMilli() + 40000;
        while (!done.getAsBoolean() && Instant.now().toEpochMilli() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The next started activity of this class, within 20 s of real time (details come from a worker thread). */
    public static Intent awaitStarted(Class<?> activity) throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && activity.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    /**
     * The program's start as the app makes it (the test runs on NounApplication): the launcher, consent in
     * its privacy dialog, and the main screen it opens once the core's init has ended, with no wait for the
     * reward hub. The user allows what the game SDK's permission prompt asks for.
     */
    public static ActivityController<HomeActivity> launch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable(Color.RED));
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup().visible();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        idleUntil(launcher.get()::isFinishing);
        Intent main = shadowOf(app).getNextStartedActivity();
        launcher.pause().stop().destroy();
        return Robolectric.buildActivity(HomeActivity.class, main).setup().visible();
    }

    /** The home screen over the started program, shown. */
    public static ActivityController<HomeActivity> openHome() {
        return openHome(null);
    }

    /** The home screen opened on the tab its intent names ("tab": money_page, ...), shown. */
    public static ActivityController<HomeActivity> openHome(String tab) {
        // Robolectric's package manager holds no icon for the app; the home screen's login guide shows it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(
                RuntimeEnvironment.getApplication().getPackageName(), new ColorDrawable(Color.RED));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        if (tab != null) {
            intent.putExtra("tab", tab);
        }
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().visible();
    }

    /** The cash sign-in card of the home screen's drama centre once its seven days are bound; null when not in time. */
    public static CashSignInPendantView cashSignInCard(HomeActivity home) throws InterruptedException {
        CashSignInPendantView[] card = {null};
        idleUntil(() -> (card[0] = TestViews.find(home.getWindow().getDecorView(), CashSignInPendantView.class)) != null
                && ((ViewGroup) card[0].findViewById(R.id.day_container)).getChildCount() == 7);
        return card[0];
    }

    /** Taps the card's 去领取: the reward dialog's amount, or the sign-in dialog's hint. */
    public static String claimCashSignIn(CashSignInPendantView card) throws InterruptedException {
        TextView btn = card.findViewById(R.id.btn);
        Dialog before = ShadowDialog.getLatestDialog();
        btn.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        Dialog shown = ShadowDialog.getLatestDialog();
        if (shown instanceof RewardResultDialog) {
            // The card reloads after a paid claim: today is done.
            idleUntil(() -> "明日可领".contentEquals(btn.getText()));
            assertEquals("明日可领", btn.getText().toString());
            shown.dismiss();
            return ((TextView) shown.findViewById(R.id.tv_amount_1)).getText().toString();
        }
        assertTrue("a reward or sign-in dialog: " + shown, shown instanceof SignInDialog);
        return ((TextView) shown.findViewById(R.id.tv)).getText().toString();
    }

    /** What each wallet pendant of the home screen reads, shown or not. */
    public static List<String> walletPendants(HomeActivity home) {
        List<String> amounts = new ArrayList<>();
        // The test never passes, so find goes through every pendant.
        TestViews.find(home.getWindow().getDecorView(), WalletPendantView.class, pendant -> !amounts.add(
                ((TextView) pendant.findViewById(R.id.alralin_wallet_tv_amount)).getText().toString()));
        return amounts;
    }

    /** The money tab's web view once it has loaded the task page; null when it has not in time. */
    public static WebView moneyTabPage(HomeActivity home) throws InterruptedException {
        WebView[] page = {null};
        idleUntil(() -> (page[0] = TestViews.findWebView(home.getWindow().getDecorView(), TASK_PATH)) != null);
        return page[0];
    }
}
