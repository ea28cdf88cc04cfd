package com.alralin.nounsdk.noun_lite;

import static alvenix.TestViews.findWebView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import ads.manager.AlveNixSdk;
import alvenix.TestViews;
import app.boot.BootSettingsManager;
import app.boot.SettingsManager;
import app.drama2.NounServiceImpl;
import app.localpush.LocalPushController;
import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.PrivacyPolicyDialog;
import com.alralin.nounsdk.core.ad.splash.SplashAdContainerActivity;
import com.alralin.nounsdk.core.home.HomeActivity;
import com.bytedance.ug.sdk.alvenix.impl.localpush.LocalPushView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import noun.holder.NounHolder;
import standin.StandInServer;

/**
 * The program's start: the app (NounApplication -> NounHolder.init -> NounSDK.init) and its launcher
 * under Robolectric with the stand-in server up. The privacy gate asks for consent over the
 * launcher, the ad SDK and the core come up, the launcher shows the splash ad through
 * nounService() and asks for the main screen. Saves target/shot.png and prints the log.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = NounApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("stand-in server: " + StandInServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void startsThroughPrivacyGateToMain() throws Exception {
        ShadowLog.stream = System.out;
        // The user allows what the game SDK's permission prompt asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Robolectric's package manager holds no icon for the app; the login guide shows it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(
                RuntimeEnvironment.getApplication().getPackageName(), new ColorDrawable(Color.RED));
        ActivityController<LauncherActivity> launcherController = Robolectric.buildActivity(LauncherActivity.class).setup().visible();
        LauncherActivity launcher = launcherController.get();

        // Consent is asked over the launcher unless this process already has it (or started the SDK).
        Object first = waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof PrivacyPolicyDialog && d.isShowing()) {
                return d;
            }
            return NounHolder.INSTANCE.isInitialized() ? Boolean.TRUE : null;
        });
        assertNotNull("the privacy dialog shows over the launcher, or init ends", first);
        if (first instanceof PrivacyPolicyDialog) {
            ((PrivacyPolicyDialog) first).findViewById(R.id.btn_agree).performClick();
        }

        assertNotNull("init ends", waitFor(() -> NounHolder.INSTANCE.isInitialized() ? Boolean.TRUE : null));
        System.out.println("init: code=" + NounHolder.INSTANCE.getInitCode()
                + " message=" + NounHolder.INSTANCE.getInitMessage());
        assertEquals(0, NounHolder.INSTANCE.getInitCode());
        assertTrue(NounSDK.INSTANCE.isInitSuccess());
        assertSame("the core hands out the host's service", NounServiceImpl.INSTANCE, NounSDK.INSTANCE.nounService());

        idle(Duration.ofMillis(500));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TextView status = launcher.findViewById(R.id.noun_launcher_status);
        System.out.println("launcher: status=\"" + status.getText() + "\" finishing=" + launcher.isFinishing()
                + " next=" + (next == null ? "none" : next.getComponent()));
        assertTrue("the launcher hands over to the main screen", launcher.isFinishing());

        assertNotNull("the launcher opens the main screen", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        launcherController.pause().stop().destroy();
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class, next).setup().visible();
        HomeActivity home = homeController.get();
        idle(Duration.ofMillis(500));
        // The stand-in's boot settings give four tabs: dramas, recommended, money, mine.
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        System.out.println("home tabs: " + tabs.getTabCount());
        assertEquals(4, tabs.getTabCount());
        // The drama centre's pendants read: the cash sign-in card's seven days and the wallet's amount, one line each.
        ViewGroup days = waitFor(() -> {
            ViewGroup found = home.findViewById(R.id.day_container);
            return found != null && found.getChildCount() == 7 ? found : null;
        });
        assertNotNull("the cash sign-in card shows its seven days", days);
        shot(home, "target/shot.png");
        for (int i = 0; i < days.getChildCount(); i++) {
            for (int label : new int[]{R.id.day_tv, R.id.amount_tv}) {
                TextView text = days.getChildAt(i).findViewById(label);
                assertEquals("day " + (i + 1) + ": " + text.getText(), 1, text.getLineCount());
            }
        }
        TextView wallet = home.findViewById(R.id.alralin_wallet_tv_amount);
        assertEquals("wallet: " + wallet.getText(), 1, wallet.getLineCount());
        // Once the game SDK's init flow has the analytics device id, the core loads the boot settings.
        assertNotNull("boot settings from the stand-in", waitFor(() ->
                BootSettingsManager.INSTANCE.getSettings().getAppConfig().getEachEpisodeReward() == 200 ? Boolean.TRUE : null));
        // The reward SDK's init ends once that device id is there; the profile tab then loads its web page.
        assertNotNull("the reward SDK comes up", waitFor(() -> AlveNixSdk.getInstance().isInitialized() ? Boolean.TRUE : null));
        tabs.getTabAt(3).select();
        assertNotNull("the profile tab loads its page", waitFor(() -> findWebView(home.getWindow().getDecorView(), "page/mine")));
        // The reward hub's init push (the stand-in's first init_push message) shows over the home screen after its delay.
        LocalPushView push = waitFor(() -> TestViews.windows(LocalPushView.class).stream()
                .filter(v -> v.getContext() == home).findFirst().orElse(null));
        assertNotNull("the init push shows over the home screen", push);
        assertEquals("init_push #1", ((TextView) push.findViewById(R.id.alralin_alvenix_tv_push_title)).getText().toString());
        // Shown, it is marked read: once it has left, the next start's init push (AlveNixSdk.init's call) shows the second message.
        assertNotNull(waitFor(() -> push.isAttachedToWindow() ? null : Boolean.TRUE));
        LocalPushController.INSTANCE.startWhenReady(null);
        LocalPushView second = waitFor(() -> TestViews.windows(LocalPushView.class).stream().filter(v -> v.getContext() == home
                && "init_push #2".equals(((TextView) v.findViewById(R.id.alralin_alvenix_tv_push_title)).getText().toString())).findFirst().orElse(null));
        assertNotNull("the next start's push shows the second message over the home screen", second);

        // A hot start: the app stays in the background past the app-init config's interval and comes
        // back; the config's splash slot shows in its container over the main screen, then closes.
        homeController.pause().stop();
        idle(Duration.ofSeconds(SettingsManager.INSTANCE.getSettings().getAdConfigList().getSplashAdConfig().getHotStartInterval()));
        homeController.start().resume();
        Intent splash = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(SplashAdContainerActivity.class.getName(), splash.getComponent().getClassName());
        SplashAdContainerActivity container = Robolectric.buildActivity(SplashAdContainerActivity.class, splash).setup().visible().get();
        assertFalse("the container holds the loaded ad", container.isFinishing());
        idle(Duration.ofSeconds(3));
        assertTrue("the ad's time is over: back to the main screen", container.isFinishing() && !home.isFinishing());
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper until the condition gives a value, up to 15 s of real time. */
    private static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            T value = condition.call();
            if (value != null) {
                return value;
            }
            idle(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return condition.call();
    }

    private static void shot(Activity activity, String path) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("screenshot: " + path + " (" + activity.getClass().getSimpleName() + ")");
    }
}
