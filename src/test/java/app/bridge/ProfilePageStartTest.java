package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.alralin.nounsdk.core.home.HomeActivity;
import com.alralin.nounsdk.core.login.guide.LoginGuideDialogV2;
import com.alralin.nounsdk.noun_lite.NounApplication;
import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.alralin.reward.api.RewardSDK;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.impl.browser.AlveNixBrowserActivity;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.Reference;
import java.time.Duration;
import java.time.Instant;

import ads.manager.AlveNixSdk;
import alvenix.ProgramStart;
import alvenix.TestViews;
import app.login.LoginManager;
import standin.StandInServer;
import standin.StandInServerTest;

/**
 * The pages with the drama bridge, from the launcher (no wait for the reward hub): the launch login
 * guide's policy page (the methods the guide hands its SchemaModel) answers the login state; after
 * the WeChat sign-in the profile tab's page, served by the stand-in, answers it too and logs out.
 * The profile page's and a drama page's links to a tab of the main screen turn the running one.
 */
@RunWith(RobolectricTestRunner.class)
// The sign-in and the guides shown are kept for the process: a sandbox of its own.
@Config(application = NounApplication.class, instrumentedPackages = "app.bridge.ProfilePageStartTest")
// The launcher starts the program once a process: the test that goes through it first runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProfilePageStartTest extends StandInServerTest {
    /** The page's answer to a call: at once, or through the callback script the page is sent. */
    private static JSONObject call(WebView page, String method, String id) throws Exception {
        String answer = "onCallback(\"" + id + "\",";
        com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult result = JsBridge.call(page, method, new JSONObject(), id);
        if (result != null && result.getData().length() > 0) {
            return result.getData();
        }
        // Task by task: a script the call sets off (the login state event) can follow the answer at once.
        long end = Instant.now().toEpochMilli() + 20000;
        String script;
        while (!(script = String.valueOf(shadowOf(page).getLastEvaluatedJavascript())).contains(answer)
                && Instant.now().toEpochMilli() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        return new JSONObject(script.substring(script.indexOf(answer) + answer.length(), script.length() - 1));
    }

    @Test
    public void policyAndProfilePagesAnswerTheLoginStateAndTheProfileLogsOut() throws Exception {
        ProgramStart.installWeChat();
        ActivityController<HomeActivity> home = ProgramStart.launch();
        Dialog[] guide = {null};
        ProgramStart.idleUntil(() -> (guide[0] = ShadowDialog.getLatestDialog()) instanceof LoginGuideDialogV2 && guide[0].isShowing());
        assertTrue("the launch login guide shows", guide[0] instanceof LoginGuideDialogV2);

        // The user policy link opens its page in the reward SDK's browser.
        TextView privacy = guide[0].findViewById(R.id.noun_tv_privacy);
        ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class)[0].onClick(privacy);
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(AlveNixBrowserActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<AlveNixBrowserActivity> policy = Robolectric.buildActivity(AlveNixBrowserActivity.class, opened).setup();
        RewardHub.idleUntil(() -> RewardHub.webView(policy.get()) != null);
        JSONObject policyLogin = call(RewardHub.webView(policy.get()), "nounIsLogin", "p1");
        assertEquals(policyLogin.toString(), 0, policyLogin.getJSONObject("data").getInt("is_login"));
        policy.pause().stop().destroy();

        // Signed in through the guide's WeChat button.
        ProgramStart.signInThroughGuide(guide[0], "code-profile");
        assertNotNull("the WeChat sign-in opens", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ProgramStart.idleUntil(LoginManager.INSTANCE::isLoggedIn);

        WebView profile = profilePage(home.get());
        assertNotNull("the profile tab loads its page", profile);
        assertTrue(shadowOf(profile).getLastLoadedUrl(), shadowOf(profile).getLastLoadedUrl().startsWith(StandInServer.baseUrl()));
        JSONObject login = call(profile, "nounIsLogin", "m1");
        assertEquals(login.toString(), 1, login.getJSONObject("data").getInt("is_login"));
        assertEquals(String.valueOf(LoginManager.INSTANCE.getCurrentUser().getUid()),
                new JSONObject(login.getJSONObject("data").getString("user_info")).getString("uid"));

        JSONObject logout = call(profile, "nounLogout", "m2");
        assertEquals(logout.toString(), 1, logout.getInt("code"));
        assertFalse("the logout ends the session", LoginManager.INSTANCE.isLoggedIn());
        assertEquals(0, call(profile, "nounIsLogin", "m3").getJSONObject("data").getInt("is_login"));
        // Nobody signed in: a second logout counts as done.
        assertEquals(1, call(profile, "nounLogout", "m4").getInt("code"));
        Reference.reachabilityFence(home.get());
        home.pause().stop().destroy();
    }

    /**
     * nounOpenSchema with sslocal://noun/home: the main screen is singleTask, so the system clears
     * what lies above the running one and hands it the link's intent; it turns to the link's tab
     * (the centre to its category), or to the first tab for a key it has none of.
     */
    @Test
    public void profileAndDramaPageLinksTurnTheRunningMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo main = app.getPackageManager().getActivityInfo(new ComponentName(app, HomeActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.launchMode);
        // The program's start once a process: the other test may have had it.
        boolean started = AlveNixSdk.getInstance().isInitialized();
        if (started) {
            ProgramStart.initAppContext(app);
        }
        ActivityController<HomeActivity> home = started ? ProgramStart.openHome() : ProgramStart.launch();
        ProgramStart.idleUntil(AlveNixSdk.getInstance()::isInitialized);
        WebView profile = profilePage(home.get());
        ViewPager centre = home.get().findViewById(R.id.noun_drama_center_nvp_pager);
        ProgramStart.idleUntil(() -> centre.getAdapter() != null && centre.getAdapter().getCount() > 0);

        assertEquals("赚钱", follow(home, profile, "tab=money_page"));
        assertEquals("短剧", follow(home, profile, "tab=home_page&category=%E5%8F%A4%E8%A3%85"));
        // The centre hears of the category through the event bus's worker.
        ProgramStart.idleUntil(() -> "古装".equals(centre.getAdapter().getPageTitle(centre.getCurrentItem())));
        assertEquals("古装", centre.getAdapter().getPageTitle(centre.getCurrentItem()));

        // A drama page in the reward browser over the main screen: the browser goes as the main screen comes forward.
        assertTrue(RewardSDK.browserService().openSchema(home.get(), RewardHub.dramaPage()));
        ActivityController<AlveNixBrowserActivity> drama = Robolectric.buildActivity(AlveNixBrowserActivity.class,
                ProgramStart.awaitStarted(AlveNixBrowserActivity.class)).setup();
        RewardHub.idleUntil(() -> RewardHub.webView(drama.get()) != null);
        assertEquals("赚钱", follow(home, RewardHub.webView(drama.get()), "tab=money_page", drama));

        assertEquals("短剧", follow(home, profile, "tab=no_such_page"));
        Reference.reachabilityFence(home.get());
        home.pause().stop().destroy();
    }

    /** The profile tab (我的) as the user taps it: its page once loaded; null when not in time. */
    private static WebView profilePage(HomeActivity home) throws InterruptedException {
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(3).select();
        WebView[] page = {null};
        ProgramStart.idleUntil(() -> (page[0] = TestViews.findWebView(home.getWindow().getDecorView(), "/playlet/page/mine")) != null);
        return page[0];
    }

    /**
     * The page's link to the main screen: the system hands the running one its intent once what
     * lies above is gone. The title of the tab it then shows.
     */
    private static CharSequence follow(ActivityController<HomeActivity> home, WebView page, String query,
                               ActivityController<?>... above) throws Exception {
        JSONObject answer = JsBridge.call(page, "nounOpenSchema",
                new JSONObject().put("schema", "sslocal://noun/home?" + query), null).getData();
        assertEquals(answer.toString(), 1, answer.getInt("code"));
        Intent link = ProgramStart.awaitStarted(HomeActivity.class);
        for (ActivityController<?> activity : above) {
            activity.pause().stop().destroy();
        }
        home.newIntent(link);
        TabLayout tabs = home.get().findViewById(R.id.tab_layout);
        return tabs.getTabAt(tabs.getSelectedTabPosition()).getText();
    }
}
