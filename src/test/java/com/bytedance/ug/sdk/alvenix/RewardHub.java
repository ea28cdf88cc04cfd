package com.bytedance.ug.sdk.alvenix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.alralin.reward.api.RewardSDK;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.ug.sdk.alvenix.api.IAlveNixService;
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData;
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardOneTimeCallback;
import com.bytedance.ug.sdk.alvenix.api.service.IWalletService;
import com.bytedance.ug.sdk.alvenix.api.IBrowserService;
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager;
import com.bytedance.ug.sdk.alvenix.impl.browser.AlveNixBrowserActivity;
import com.bytedance.ug.sdk.luckycat.impl.AlveNixServiceImpl;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.Instant;
import java.util.function.BooleanSupplier;

import ads.manager.AlveNixSdk;
import alvenix.TestViews;
import app.common.AppContext;
import i.g.a.c.reward.RewardSdkHelper;
import lib.ug.sdk.impl.common.base.browser.BrowserConfigHolder;

/**
 * Brings the reward hub up the way the program's start does (NounSdkImpl.init): the ad SDK, the
 * reward service facade registered, RewardSdkHelper.init with the numeric host app id, and the
 * analytics SDK whose device id the reward init waits for. The stand-in server must be running.
 */
public final class RewardHub {
    public static final String APP_ID = "600001";

    private RewardHub() {
    }

    public static Application start() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.initContext(app);
        TTAdSdk.init(app, new TTAdConfig.Builder().appId("5001").build(), null);
        idle();
        ServiceManager.getInstance().registerService(IAlveNixService.class, new AlveNixServiceImpl());
        boolean[] done = {false};
        RewardSdkHelper.INSTANCE.init(app, new RewardConfig.Builder().appId(APP_ID).debug(true).build(),
                ok -> done[0] = true);
        AppLog.init(app, new InitConfig(APP_ID, "test"));
        idleUntil(() -> done[0]);
        assertTrue("the reward hub is up", AlveNixSdk.getInstance().isInitialized());
        return app;
    }

    public static IAlveNixService service() {
        return ServiceManager.getInstance().getService(IAlveNixService.class);
    }

    /** The reward host's task page, opened through the browser service as a page's schema is. */
    public static final String REWARD_PAGE = "https://reward-api.adplatform.example/alvenix/page/task";

    /** The drama page, on the drama host whose bridges the reward SDK's start registers (the stand-in's, through the host setting). */
    public static String dramaPage() {
        return app.config.BackendSwitch.url("https://sp-api.bytedance.net") + "/drama/page";
    }

    /** The drama pages' bridge config (user agent suffix "drama") the reward SDK's start registers for that host; null before. */
    public static IBrowserService.BrowserConfig dramaConfig() {
        Iterable<IBrowserService.BrowserConfig> configs = BrowserConfigHolder.getConfigs(dramaPage());
        for (IBrowserService.BrowserConfig config : configs == null ? java.util.List.<IBrowserService.BrowserConfig>of() : configs) {
            if ("drama".equals(config.getUserAgentSuffix())) {
                return config;
            }
        }
        return null;
    }

    /** Opens a reward page in the SDK browser; its web view carries the page's bridge. */
    public static ActivityController<AlveNixBrowserActivity> openRewardPage() throws InterruptedException {
        return openPage(REWARD_PAGE);
    }

    /** Opens the url in the SDK browser as its schema is; the page's web view carries its bridge. */
    public static ActivityController<AlveNixBrowserActivity> openPage(String url) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(RewardSDK.browserService().openSchema(host, url));
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<AlveNixBrowserActivity> page = Robolectric.buildActivity(AlveNixBrowserActivity.class, intent).setup();
        idleUntil(() -> webView(page.get()) != null);
        return page;
    }

    public static WebView webView(Activity page) {
        return TestViews.find(page.getWindow().getDecorView(), WebView.class);
    }

    /** A call of the page's script to a bridge method; the method's answer, null while it is pending. */
    public static JSONObject call(Activity page, String method, String params) throws Exception {
        com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult result =
                JsBridge.call(webView(page), method, new JSONObject(params), null);
        return result == null ? null : result.getData();
    }

    /** The close button of the stand-in reward video shown over the activity; null while none shows. */
    public static TextView adClose(Activity activity) {
        return TestViews.findText(activity.findViewById(android.R.id.content), "Close");
    }

    /** The gold in the wallet, as the reward SDK's wallet service asks the reward host for it. */
    public static int gold() throws InterruptedException {
        CurrentRewardData[] wallet = {null};
        ServiceManager.getInstance().getService(IWalletService.class).queryWallet(new IGetRewardOneTimeCallback() {
            @Override
            public void onSuccess(CurrentRewardData data) {
                wallet[0] = data;
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                throw new AssertionError(errorCode + " " + errorMsg);
            }
        });
        idleUntil(() -> wallet[0] != null);
        return wallet[0].getGold();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (with its delayed messages) until done or 40 s have passed. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Real time: in its own sandbox this class is instrumented, and there System's clock is the looper's.
        long end = Instant.now().toEpochMilli() + 40000;
        while (!done.getAsBoolean() && Instant.now().toEpochMilli() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
