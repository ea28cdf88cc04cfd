package app.reward;

import static alvenix.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alralin.nounsdk.api.AbsDramaTabProvider;
import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.NounSdkConfig;
import com.bytedance.alralin.reward.api.RewardSDK;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.ug.sdk.alvenix.api.callback.IViewListener;
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.AlvenixJsBridgeHelper;
import com.bytedance.ug.sdk.alvenix.api.IAlveNixService;
import com.bytedance.ug.sdk.alvenix.api.callback.ICheckRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IGetNoticeInfoCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.model.CheckRewardResult;
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel;
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ILevelUpPendant;
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView;
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IWxPendant;
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ISigninPendantView;
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager;
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import ads.manager.AlveNixSdk;
import alvenix.ProgramStart;
import auth.model.AuthApi;
import auth.model.AuthCallback;
import auth.model.AuthDataWx;
import auth.model.AuthRequest;
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WxAuthManager;
import app.boot.PendantManager;
import app.bridge.web.BridgeHandler;
import app.feature.task.account.auth.wechat.token.WxAuthHelper;
import app.feature.task.account.auth.wechat.token.WxTokenStore;
import app.config.BackendSwitch;
import app.reward.dialog.DoneDialog;
import app.reward.network.RefreshBlockManager;
import app.reward.network.RewardNetworkHelper;
import standin.StandInServer;

/**
 * Reward jobs as the program reaches them once its start (NounSDK.init with a numeric app id, which
 * registers the reward service and runs the reward SDK's init) has brought the reward hub up; each
 * goes through the registered service as the drama pages and the task page call it. The start is
 * kept for the process, so this class takes a sandbox of its own and starts once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin.routes.RewardRoutes")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RewardJobsTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
        System.clearProperty(BackendSwitch.SETTING);
    }

    private static <T> T await(AtomicReference<T> ref) throws Exception {
        waitFor(() -> ref.get() != null);
        return ref.get();
    }

    /** The host's start, once for the class; then an activity for the pages' calls. */
    private static Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProgramStart.initAppContext(app);
        if (!AlveNixSdk.getInstance().isInitialized()) {
            StandInServer.start();
            NounSDK.INSTANCE.init(new NounSdkConfig(app, "site", "600001", null, "SDK_Setting_test",
                    Collections.<String, Boolean>emptyMap(), new AbsDramaTabProvider() { }),
                    (success, code, message) -> { });
            // The analytics SDK, which the game SDK's AppLogManager starts in the program, gives the device id.
            AppLog.init(app, new InitConfig("600001", "site"));
            assertTrue("the start brings the reward hub up", waitFor(() -> AlveNixSdk.getInstance().isInitialized()));
        }
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static IAlveNixService service() {
        return ServiceManager.getInstance().getService(IAlveNixService.class);
    }

    private static CheckRewardResult check(String taskKey) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        service().checkTaskReward(taskKey, new ICheckRewardCallback() {
            @Override
            public void onSuccess(CheckRewardResult r) {
                result.set(r);
            }

            @Override
            public void onFail(int code, String msg) {
                result.set(code + " " + msg);
            }
        });
        Object r = await(result);
        assertTrue("check " + taskKey + ": " + r, r instanceof CheckRewardResult);
        return (CheckRewardResult) r;
    }

    /** Opens the schema through RewardSDK.goReward; the answer is the callback's extra, dialog or failure. */
    private static Object[] goReward(Activity activity, String schema) throws Exception {
        AtomicReference<Object[]> result = new AtomicReference<>();
        RewardSDK.goReward(activity, new SchemaModel.Builder().setUrl(schema).build(), new IGoRewardCallback() {
            @Override
            public void onSuccess(JSONObject extra, IExposeView exposeView) {
                result.set(new Object[]{extra, exposeView});
            }

            @Override
            public void onFail(int code, String msg) {
                result.set(new Object[]{code, msg});
            }
        });
        return await(result);
    }

    @Test
    public void a_settingsArriveAndReleaseTheTaskRequests() throws Exception {
        start();
        String taskDone = RewardNetworkHelper.INSTANCE.getBaseUrl() + "/alvenix/open/v1/task/done/ad";
        Future<Boolean> blocked = Executors.newSingleThreadExecutor()
                .submit(() -> RefreshBlockManager.INSTANCE.isUrlBlocked(taskDone));
        assertFalse("the device's settings lift the block on task claims", blocked.get());
        assertFalse(RefreshBlockManager.INSTANCE.isBlocked());
    }

    @Test
    public void b_treasureBoxOpensOnceIntoTheDoneDialogThenWaits() throws Exception {
        Activity activity = start();
        CheckRewardResult ready = check("treasure");
        assertEquals("a box never opened is ready", 0, ready.getTaskStatus());

        Object[] opened = goReward(activity, ready.getSchema());
        assertTrue("opened: " + opened[0], opened[1] instanceof DoneDialog);
        assertTrue(((DoneDialog) opened[1]).isShowing());
        JSONObject times = (JSONObject) opened[0];
        assertEquals(600, times.getLong("next_time") - times.getLong("cur_time"));

        assertEquals("the box waits for its next time", 1, check("treasure").getTaskStatus());
        assertEquals(10010, goReward(activity, ready.getSchema())[0]);
    }

    @Test
    public void c_crossZoneTaskIsPaidOnceThenOpensItsLink() throws Exception {
        Activity activity = start();
        CheckRewardResult task = check("crosszone_zlink_read");
        assertEquals("intent://crosszone_zlink?task_key=crosszone_zlink_read"
                + "&task_url=zlink://task/crosszone_zlink_read&completed=false", task.getSchema());

        Object[] paid = goReward(activity, task.getSchema());
        assertEquals("gold", ((JSONObject) paid[0]).getString("reward_type"));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("zlink://task/crosszone_zlink_read", link.getDataString());

        assertEquals(Boolean.TRUE, check("crosszone_zlink_read").getData().get("completed"));
        assertEquals("a second claim is refused", 10009, goReward(activity, task.getSchema())[0]);
    }

    @Test
    public void d_walletGoldBringsTheClearingNotice() throws Exception {
        start();
        AtomicReference<String> notice = new AtomicReference<>();
        service().queryNoticeInfo(new IGetNoticeInfoCallback() {
            @Override
            public void onNoticeDestroyInfo(int day, String message) {
                notice.set(day + " " + message);
            }

            @Override
            public void onDismiss() {
                notice.set("none");
            }
        });
        // The earlier tests put the treasure's and the task's gold into the wallet.
        assertTrue(await(notice), await(notice).startsWith("7 "));
    }

    @Test
    public void e_dramaPageGetsTheSignInPendantFromTheTaskPendantFactory() throws Exception {
        Activity activity = start();
        AtomicReference<List<? extends IPendantView>> views = new AtomicReference<>();
        PendantManager.INSTANCE.createPendantViews(activity, "drama_feed", Collections.singletonList("sign_in"),
                (pendants, refreshables) -> views.set(pendants));
        List<? extends IPendantView> pendants = await(views);
        assertEquals(1, pendants.size());
        assertTrue(pendants.get(0) instanceof ISigninPendantView);
        assertNotNull(pendants.get(0).getView());
    }

    @Test
    public void f_weChatLoginTokenIsKeptFreshForTheWithdrawAuth() throws Exception {
        Activity activity = start();
        // As LoginManager does after a WeChat login.
        RewardSDK.transmitWxTokenToSDK("wx_access", "wx_refresh", "wx_open");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WxTokenStore store = WxTokenStore.getInstance(activity);
        assertEquals("wx_open", store.getOpenId());
        assertEquals("wx_access", store.getAccessToken());
        assertTrue(WxAuthHelper.isTokenFresh());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(91));
        assertFalse("fresh for 90 minutes", WxAuthHelper.isTokenFresh());
    }

    @Test
    public void g_withdrawAuthTakesItsWeChatFlowFromTheServer() throws Exception {
        Activity activity = start();
        AtomicReference<String> result = new AtomicReference<>();
        ServiceManager.getInstance().getService(AuthApi.class).requestAuth(new AuthRequest(activity, "withdraw", true),
                new AuthCallback<AuthDataWx>() {
                    @Override
                    public void onError(int code, String message) {
                        result.set(code + " " + message);
                    }

                    @Override
                    public void onSuccess(AuthDataWx data) {
                        result.set("ok");
                    }
                });
        // The server names the open-id flow; this device has no WeChat to ask.
        assertEquals("66101 wechat_not_installed", await(result));
        assertEquals(1, WxAuthManager.getOrCreate(activity).getWeixinType());
    }

    @Test
    public void h_taskPageRequestsThroughTheNetworkBridge() throws Exception {
        Activity activity = start();
        WebView webView = new WebView(activity);
        IViewListener listener = (IViewListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IViewListener.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        new AlvenixJsBridgeHelper(activity, webView, listener).onWebViewCreated("https://reward-api.adplatform.example/task");
        String balances = RewardNetworkHelper.INSTANCE.getBaseUrl() + "/reward/customer/wallet/balances";
        JsBridge.call(webView, "alvenixRequestNetwork", new JSONObject().put("data",
                new JSONObject().put("method", "GET").put("url", balances)), "cb_balances");
        assertTrue(waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("cb_balances")));
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"error_code\":200") && answer.contains("wallet_infos"));
        BridgeHandler.INSTANCE.detachBridge(webView);
    }

    @Test
    public void i_dramaPageGetsTheVideoProgressPendants() throws Exception {
        Activity activity = start();
        AtomicReference<List<? extends IPendantView>> views = new AtomicReference<>();
        PendantManager.INSTANCE.createPendantViews(activity, "drama_feed", Arrays.asList("exp_video_total", "wx_video_total"),
                (pendants, refreshables) -> views.set(pendants));
        List<? extends IPendantView> pendants = await(views);
        assertEquals("the experience and WeChat lottery progress come from the task detail", 2, pendants.size());
        assertTrue(pendants.get(0) instanceof ILevelUpPendant);
        assertTrue(pendants.get(1) instanceof IWxPendant);
    }

    /** With the reward host out of reach (an empty answer), both progress fetches fail, so the drama page still hears back. */
    @Test
    public void j_dramaPageHearsBackWhenTheTaskDetailHasNoAnswer() throws Exception {
        Activity activity = start();
        String backend = System.getProperty(BackendSwitch.SETTING);
        System.setProperty(BackendSwitch.SETTING, "http://127.0.0.1:1");
        try {
            AtomicReference<List<? extends IPendantView>> views = new AtomicReference<>();
            PendantManager.INSTANCE.createPendantViews(activity, "drama_feed", Arrays.asList("exp_video_total", "wx_video_total"),
                    (pendants, refreshables) -> views.set(pendants));
            assertTrue("the page hears back", waitFor(() -> views.get() != null));
            assertEquals(0, views.get().size());
        } finally {
            System.setProperty(BackendSwitch.SETTING, backend);
        }
    }
}
