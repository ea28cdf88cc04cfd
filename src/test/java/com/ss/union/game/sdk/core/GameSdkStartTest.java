package com.ss.union.game.sdk.core;

import static alvenix.TestViews.findText;
import static alvenix.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;

import com.alralin.nounsdk.api.AbsDramaTabProvider;
import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.NounSdkConfig;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.model.VisitorUser;
import com.ss.union.game.sdk.core.base.config.AdnCheckConfigManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.uid.LGUidDataUtil;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Collections;

import ad.mediation.bridge.PangleInitializer;
import ad.preload.AdPreloadManager;
import ad.ylh.YlhInit;
import app.ad.kuaishou.KsInitializer;
import app.init.stats.InitStatReporter;
import app.init.tasks.NoNetworkInitTask;
import app.config.BackendSwitch;
import app.util.FileUtil;
import app.util.StringUtil;
import alvenix.ProgramStart;
import standin.StandInServerTest;

/**
 * The game SDK as the drama SDK's core starts it: NounSDK.init -> NounSdkImpl.init ->
 * AdInitOhayooImpl -> LGSDKCore.init, whose SDKInitController chain (core, no-network, permission,
 * analytics, app config and the account's user id from the stand-in, ad, download) ends in success and,
 * the analytics A/B config putting the device in the opt-ad group, preloads the slots' ads; then the
 * client-bidding units of the mediation settings (reward, interstitial-full, native) load and show, the
 * first two as the opt-ad group's preloaded ads. The chain's init
 * state lives for the process, so this class takes a sandbox of its own (instrumentedPackages).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class GameSdkStartTest extends StandInServerTest {

    @AfterClass
    public static void clearBackendSetting() {
        System.clearProperty(BackendSwitch.SETTING);
    }

    @Test
    public void visitorAccountIsStoredUnderAFreshIvEachTimeAndReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        User user = new User();
        user.token = "visitor-token";
        user.open_id = "visitor-open-id";
        user.login_type = LGAccountConstant.LoginType.LOGIN_TYPE_GUEST.getName();
        String file = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.light_game/"
                + StringUtil.encode(app.getPackageName() + "_visitor_account_info");

        LGAccountDataUtil.saveUserData2SD(app, new VisitorUser(user, true));
        String first = FileUtil.readFile(file);
        LGAccountDataUtil.saveUserData2SD(app, new VisitorUser(user, true));
        // The same account saved twice is stored as different text, and read back as the account.
        assertNotNull(first);
        assertNotEquals(first, FileUtil.readFile(file));
        assertEquals("visitor-open-id", LGAccountDataUtil.readUserDataFromSD(app).user.open_id);
    }

    @Test
    public void dramaSdkInitRunsTheGameSdkChainToItsEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The game SDK's own event log: what its init reports is stored and uploaded to the stand-in.
        final List<String> log = new ArrayList<>();
        PageStater.registerLogRequestCallback(new PageStater.EventRequestTraceCallback() {
            public void onEventDeleteResult(boolean succeed, String name, long index) { }
            public void onEventDiscard(int count) { }
            public void onEventExpired(List<Long> indices) { }
            public void onEventInsertResult(boolean succeed, String name, long index) { log.add("insert " + name); }
            public void onLogRequestResult(boolean succeed, List<Long> indices) { log.add("upload " + succeed); }
        });
        final Boolean[] dramaOk = new Boolean[1];
        // As the host starts it (NounApplication, NounHolder): AppContext first, else the settings the
        // core reads fail their class init for the whole sandbox; a numeric app id, which the core's
        // reward init parses, else it ends the sandbox's reward init thread before the reward hub is up.
        ProgramStart.initAppContext(app);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("01")};
        NounSDK.INSTANCE.init(new NounSdkConfig(app, "site", "600001", null, "SDK_Setting_test",
                Collections.<String, Boolean>emptyMap(), new AbsDramaTabProvider() { }),
                (ok, code, message) -> dramaOk[0] = ok);
        assertTrue(waitFor(() -> dramaOk[0] != null));
        assertTrue(dramaOk[0]);
        assertTrue("the game SDK's init was called", LGSDKCore.hasCallSdkInit());

        // The permission step waits for an activity; the rest of the chain follows it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue("the chain ends in success", waitFor(LGSDKCore::isSdkInitSuccess));
        Reference.reachabilityFence(host);

        // Core step: the player module (VideoInitializer) keeps the app's context.
        assertSame(app, video.util.AppContext.getContext());

        // Ad step: LGAdInit (by reflection) started the mediation SDK.
        assertTrue(PangleInitializer.isInitialized());
        // Download step: the game SDK's DownloadManager configured the downloader.
        assertNotNull(GlobalInfo.getDownloadEventLogger());
        // App-config step: the stand-in's config reached the option, ad-check and switch holders.
        assertEquals(1, LGSDKCore.getEmpowerService().getEachEpisodeReward());
        assertEquals("5000001", AdnCheckConfigManager.getAdnApps().get(0).adnAppId);
        // Account step: the account component keeps the device's game user id from the stand-in.
        assertTrue(waitFor(() -> LGUidDataUtil.getUidFromSp() != null));
        assertTrue(log.toString(), waitFor(() -> log.contains("upload true")));
        assertTrue(log.toString(), log.contains("insert " + InitStatReporter.EVENT_NAME));
        // The uploads' headers, set up online, carry the app's signature hash.
        assertTrue(EventJSONHeaders.getInstance().getJSONObject().has("sig_hash"));
        // On success the analytics device id is kept for the no-network retry.
        assertEquals(AppLogManager.getInstance().getDid(), NoNetworkInitTask.loadDeviceId());
        // The banner slots parse from their rit_width_height form (the slot without a unit is dropped),
        // and the analytics A/B config from the stand-in puts the device in the opt-ad group: the
        // init's end preloads the slots' ads (AdPreloadManager), whose load starts the ad-network check.
        LGOptAdConfigManager opt = LGOptAdConfigManager.getInstance();
        assertEquals(Arrays.asList("900000101", "900000102"), opt.getNormalRitBanner());
        assertEquals(640, opt.getRitBannerWidth("900000102"));
        assertEquals("900000109", opt.getFallbackRitBanner());
        assertTrue(opt.isHitOptAdTest());
        assertTrue(waitFor(() -> AdPreloadManager.getInstance().getRewardAd("900000202").isReady()));

        // The mediation SDK's settings give the reward-again unit to the client-bidding network, which
        // starts CBConfigAdapter (the networks of the game SDK's bidding config); in the opt-ad group
        // the load answers with the slot's preloaded ad, which shows and rewards.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LGMediationAdRewardVideoAdDTO dto = new LGMediationAdRewardVideoAdDTO();
        dto.context = activity;
        dto.codeID = "900000202";
        dto.rewardName = "coin";
        dto.rewardAmount = 2;
        final List<String> events = new ArrayList<>();
        final LGMediationAdRewardVideoAd[] ad = new LGMediationAdRewardVideoAd[1];
        assertTrue(waitFor(() -> YlhInit.hasInitSuccess() && KsInitializer.hasInitSuccess()));
        LGAdManager.getMediationAdService().loadRewardAd(activity, dto, new LGMediationAdService.MediationRewardVideoAdListener() {
            public void onError(int code, String message) { events.add("error " + code + " " + message); }
            public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd loaded) { ad[0] = loaded; }
            public void onRewardVideoCached(LGMediationAdRewardVideoAd cached) { events.add("cached"); }
        });
        assertTrue(events.toString(), waitFor(() -> events.contains("cached")));
        ad[0].setInteractionCallback(new LGMediationAdRewardVideoAd.InteractionCallback() {
            public void onRewardedAdShow(String showData) { events.add("show"); }
            public void onRewardedAdShowFail(int errorCode, String errorMsg) { events.add("fail " + errorCode); }
            public void onRewardClick() { }
            public void onRewardVerify(boolean verify, float amount, String name) { events.add("verify " + amount + " " + name); }
            public void onRewardedAdClosed() { events.add("closed"); }
            public void onVideoComplete() { }
            public void onVideoError() { }
            public void onSkippedVideo() { }
        });
        ad[0].showRewardAd(activity);
        assertTrue(events.toString(), waitFor(() -> events.contains("show")));
        View close = findText(activity.getWindow().getDecorView(), "Close");
        assertNotNull("the ad's placeholder shows", close);
        close.performClick();
        assertTrue(events.toString(), waitFor(() -> events.contains("closed")));
        // In the opt-ad group the slot's preloaded ad shows, with the preload's own reward (amount 1, no name).
        assertTrue(events.toString(), events.contains("verify 1.0 "));

        // Its interstitial-full unit (CBFullScreenAdapter).
        LGMediationAdInterstitialFullAdDTO full = new LGMediationAdInterstitialFullAdDTO();
        full.context = activity;
        full.codeID = "900000301";
        final LGMediationAdInterstitialFullAd[] fullAd = new LGMediationAdInterstitialFullAd[1];
        LGAdManager.getMediationAdService().loadInterstitialFullAd(activity, full, new LGMediationAdService.MediationInterstitialFullAdListener() {
            public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd loaded) { fullAd[0] = loaded; }
            public void onInterstitialFullCached(LGMediationAdInterstitialFullAd cached) { events.add("full cached"); }
            public void onError(int code, String message) { events.add("full error " + code + " " + message); }
        });
        assertTrue(events.toString(), waitFor(() -> events.contains("full cached")));
        fullAd[0].setInteractionCallback(new LGMediationAdInterstitialFullAd.InteractionCallback() {
            public void onInterstitialFullShow(String showData) { events.add("full show"); }
            public void onInterstitialFullShowFail(int errorCode, String errorMsg) { events.add("full fail " + errorCode); }
            public void onInterstitialFullClick() { }
            public void onInterstitialFullClosed() { events.add("full closed"); }
            public void onVideoError() { }
            public void onVideoComplete() { }
            public void onSkippedVideo() { }
        });
        fullAd[0].showInterstitialFullAd(activity);
        assertTrue(events.toString(), waitFor(() -> events.contains("full show")));
        // In the opt-ad group it shows the slot's ad preloaded at the init's end, before the mediation
        // settings came: the mediation SDK's own fill. Shown, it is preloaded again, now through the
        // network's adapter, whose placeholder (its own unit for the slot) the next show brings.
        View decor = activity.getWindow().getDecorView();
        assertNotNull(findText(decor, "Interstitial 900000301"));
        findText(decor, "Close").performClick();
        // (A show within a second of the last counts as a repeat click.)
        long shownAt = System.currentTimeMillis();
        assertTrue(waitFor(() -> AdPreloadManager.getInstance().getInterstitialFullAd("900000301").isReady()
                && System.currentTimeMillis() - shownAt > 1000));
        fullAd[0].showInterstitialFullAd(activity);
        assertTrue(waitFor(() -> findText(decor, "Full-screen interstitial 7000301") != null
                || findText(decor, "Full-screen video 8000301") != null));
        boolean ylh = findText(decor, "Full-screen interstitial 7000301") != null;
        findText(decor, ylh ? "Close" : "Skip").performClick();
        assertTrue(events.toString(), waitFor(() -> events.contains("full closed")));
        // The ad services report their events (AdReporter) into the game SDK's event log.
        assertTrue(log.toString(), waitFor(() -> log.contains("insert ohayoo_sdk_ad")));

        // Its native unit loads through the network's native adapter (CBNativeAdapter -> CBNativeExpressAdapter).
        LGMediationAdNativeAdDTO nat = new LGMediationAdNativeAdDTO();
        nat.context = activity;
        nat.codeID = "900000401";
        nat.adCount = 1;
        final List<LGMediationAdNativeAd> natAds = new ArrayList<>();
        LGAdManager.getMediationAdService().loadNativeAd(activity, nat, new LGMediationAdService.MediationNativeAdListener() {
            public void onNativeAdLoad(List<LGMediationAdNativeAd> loaded) { natAds.addAll(loaded); }
            public void onError(int code, String message) { events.add("native error " + code + " " + message); }
        });
        assertTrue(events.toString(), waitFor(() -> natAds.size() == 1));
        natAds.get(0).setNativeCallback(new LGMediationAdNativeAd.NativeCallback() {
            public void onAdShow() { events.add("native show"); }
            public void onAdClicked() { }
            public void onRenderSuccess(float width, float height) { events.add("native rendered"); }
            public void onRenderFail(View view, String msg, int code) { events.add("native render fail " + msg); }
        });
        natAds.get(0).render();
        assertTrue(events.toString(), waitFor(() -> events.contains("native rendered")));
        FrameLayout slot = new FrameLayout(activity);
        activity.setContentView(slot);
        natAds.get(0).showNativeAd(slot);
        assertTrue(events.toString(), waitFor(() -> events.contains("native show")));
        assertTrue(findText(slot, "Native 7000401#0") != null || findText(slot, "Feed ad 8000401") != null);
    }
}
