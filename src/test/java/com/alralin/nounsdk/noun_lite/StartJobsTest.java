package com.alralin.nounsdk.noun_lite;

import static alvenix.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.alralin.nounsdk.account.activity.NounWXEntryActivity;
import com.alralin.nounsdk.api.AbsDramaTabProvider;
import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.NounSdkConfig;
import com.alralin.nounsdk.core.login.guide.GuideStyle;
import com.alralin.nounsdk.core.login.guide.LoginGuideDialogV2;
import com.bytedance.applog.AppLog;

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
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import alvenix.ProgramStart;
import app.boot.PathListener;
import app.boot.SettingsManager;
import app.boot.PendantManager;
import app.common.AppContext;
import app.common.base.core.auth.AuthResult;
import app.common.base.core.auth.AuthResultListener;
import app.config.BackendSwitch;
import app.login.LoginResultCallback;
import app.login.UserInfo;
import app.login.guide.LoginGuideManager;
import auth.manager.AuthManager;
import i.g.a.c.rewardcache.RewardAbInfoCache;
import standin.StandInServer;

/**
 * Jobs the drama SDK's start (NounSDK.init -> NounSdkImpl.init) joins, each once the start has run:
 * the event logger's common fields and AB vids (kept in the AB prefs), the WeChat entry page's relay to the host service and the
 * pages' pendant settings, the login guide's consent. The SDK keeps its init for the process, so this class takes a sandbox of its own (instrumentedPackages)
 * and its first test waits for the start's requests to end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin.routes.StartRoutes")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartJobsTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
        System.clearProperty(BackendSwitch.SETTING);
    }

    /** The host's start with the WeChat app id, once for the class. */
    private static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As the app's Application does (AppContext keeps the first context; each test has a new one).
        ProgramStart.initAppContext(app);
        if (NounSDK.INSTANCE.isInitSuccess()) {
            return app;
        }
        StandInServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        final Boolean[] ok = new Boolean[1];
        NounSDK.INSTANCE.init(new NounSdkConfig(app, "site", "app", "wx_start_app", "SDK_Setting_test",
                Collections.<String, Boolean>emptyMap(), new AbsDramaTabProvider() { }),
                (success, code, message) -> ok[0] = success);
        assertTrue(waitFor(() -> ok[0] != null));
        assertTrue(ok[0]);
        return app;
    }

    @Test
    public void b_weChatEntryPageRelaysToTheAuthHandler() throws Exception {
        Application app = start();
        final List<AuthResult> fails = new ArrayList<>();
        AuthManager.INSTANCE.setContext(app);
        assertTrue(AuthManager.INSTANCE.startAuth("snsapi_userinfo", "s1", new AuthResultListener() {
            @Override
            public void onComplete(Bundle bundle) { }

            @Override
            public void onFail(AuthResult result) {
                fails.add(result);
            }
        }));
        Intent entry = shadowOf(app).getNextStartedActivity();
        assertEquals("the start set the WeChat app id", "wx_start_app", AuthManager.INSTANCE.getAppIdValue());
        // The manifest's wxapi alias leads to NounWXEntryActivity, which hands its intent to the
        // host service; with no WeChat on the device the auth request can't be sent.
        Robolectric.buildActivity(NounWXEntryActivity.class, entry).setup();
        assertEquals(1, fails.size());
    }

    /** The params of the latest event of that name, or null. */
    private static JSONObject lastEvent(String name) throws Exception {
        JSONObject params = null;
        for (JSONObject event : AppLog.getEvents()) {
            if (name.equals(event.getString("event"))) {
                params = event.getJSONObject("params");
            }
        }
        return params;
    }

    @Test
    public void a_spResponsesAreLoggedWithTheSdkCommonFields() throws Exception {
        // An earlier run's AB info, which the reward SDK's AB cache reads back at the start.
        RuntimeEnvironment.getApplication().getSharedPreferences("alralin_reward_ab_infos", 0).edit()
                .putString("key_infos", "vid_stored").commit();
        Application app = start();
        assertEquals("vid_stored", RewardAbInfoCache.INSTANCE.getKeyInfo());
        // The game SDK's permission step waits for an activity; then the boot settings go out.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The boot settings' AB header reaches the AB store, whose vids every later event carries.
        assertTrue(waitFor(() -> lastEvent("noun_network_response") != null
                && lastEvent("noun_network_response").has("noun_ab_vids")));
        Reference.reachabilityFence(host);
        JSONObject params = lastEvent("noun_network_response");
        assertEquals("vid_" + (7000 + Math.floorMod(AppLog.getDid().hashCode(), 100)), params.getString("noun_ab_vids"));
        assertEquals(200, params.getInt("code"));
        assertEquals(1036, params.getInt("alralin_noun_version_code"));
        assertTrue(params.getString("device_resolution").matches("\\d+x\\d+"));
        // The AB store keeps the vids in its prefs, for the next start's AB cache.
        assertEquals(params.getString("noun_ab_vids"), app.getSharedPreferences("alralin_reward_ab_infos", 0)
                .getString("key_infos", null));
    }

    @Test
    public void c_pagesAskThePageSettingsForTheirPendants() throws Exception {
        start();
        final List<Object> answers = new ArrayList<>();
        PathListener listener = new PathListener() {
            @Override
            public void onSuccess(List<String> paths) {
                answers.add(paths);
            }

            @Override
            public void onFailure() {
                answers.add("failure");
            }
        };
        // A request without a page key fails, and the failure reaches the listener.
        PendantManager.INSTANCE.requestPageSettings("", listener);
        assertTrue(waitFor(() -> answers.size() == 1));
        // As the drama feed's push page asks for its pendants (GetPagePendantRequest).
        PendantManager.INSTANCE.requestPageSettings("push_page", listener);
        assertTrue(waitFor(() -> answers.size() == 2));
        assertEquals(Arrays.asList("failure", Arrays.asList("wallet", "timer_redpack")), answers);
    }

    @Test
    public void d_loginGuideAsksForConsentBeforeWeChatLogin() throws Exception {
        start();
        assertTrue("policy links from the app-init config", waitFor(() ->
                SettingsManager.INSTANCE.getSettings().getPrivacyConfig().getPolicyH5List().size() == 2));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The guide shows the app's icon, which the system has for an installed app.
        shadowOf(activity.getPackageManager()).setApplicationIcon(activity.getPackageName(), new ColorDrawable(Color.RED));
        final List<Integer> failures = new ArrayList<>();
        LoginGuideManager.INSTANCE.updateCurrentDialog(null);
        // The launch guide and the pages' login bridge ask for the plain (IAAP) guide this way.
        LoginGuideManager.INSTANCE.showLoginGuide(activity, GuideStyle.IAAP, new LoginResultCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) { }

            @Override
            public void onFailure(int code, String message) {
                failures.add(code);
            }
        }, "", "", "", "launch");
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof LoginGuideDialogV2);
        assertEquals("已阅读并同意用户协议和隐私政策",
                ((TextView) guide.findViewById(R.id.noun_tv_privacy)).getText().toString());
        guide.findViewById(R.id.noun_btn).performClick();
        assertTrue("no login before consent", guide.isShowing() && failures.isEmpty());
        guide.findViewById(R.id.noun_privacy_root).performClick();
        guide.findViewById(R.id.noun_btn).performClick();
        assertFalse(guide.isShowing());
        assertEquals("login asked for, and no WeChat on the device", Arrays.asList(-2), failures);
    }
}
