/*
 * A single shared instance wires the reward-task library into the host app and then serves as its
 * public entry point. init registers the default and named service variants, starts caches, the
 * web view pool, bridges and prerendering, marks itself initialized and waits for a device id.
 * onDeviceIdUpdate then fetches settings, fires the init callback once and flushes cached monitor
 * events. Later calls to openSchema, checkTaskReward and getReward send task keys and URLs to
 * per-task managers, and results come back through the caller's callbacks. CPM and task-reward
 * listeners are held here and relayed by the notify methods.
 */
package ads.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import ad.reward.AdLoader;
import ad.mock.DelayedMockAdLoader;
import ad.mock.StagedMockAdLoader;
import ad.mock.SyncMockAdLoader;
import auth.model.AuthApi;
import app.withdraw.auth.AuthRequestHandler;
import app.withdraw.auth.ProxyAuthHandler;
import i.g.a.c.browser.BrowserPage;
import app.config.update.ConfigUpdateManager;
import app.rewards.task.RewardTaskManager;
import redpacket.test.TestUnitRegistry;
import i.g.a.c.auth.AlipayAgreeUnit;
import i.g.a.c.auth.AlipayRejectUnit;
import i.g.a.c.auth.WechatAgreeUnit;
import i.g.a.c.auth.WechatRejectUnit;
import app.analytics.CommonEventReporter;
import app.analytics.EventTracker;
import app.analytics.MonitorEventCache;
import lucky.download.TaskExecutor;
import timesync.LocalConfigStore;
import task.reward.RewardChecker;
import app.pendant.ModuleInitializer2;
import app.offline.OfflineCacheManager;
import i.g.a.c.prerender.PreRenderConfig;
import i.g.a.c.prerender.HtmlManager;
import i.g.a.c.prerender.PageCacheProvider;
import i.g.a.c.prerender.PreRenderManager;
import app.redpacket2.RedPacketService;
import app.redpacket.RedPacketFacade;
import app.redpacket.RedPacketFacadeCash;
import app.redpacket.RedPacketFacadeRmb;
import app.redpacket.RedPacketFacadeVideo;
import app.reward.task.NoticeInfoRequest;
import app.reward.task.RewardCallback;
import app.reward.task.RewardRequest;
import ads.utils.RewardParser;
import app.adcache.SettingsManager;
import app.signin.SigninHelper;
import app.popup2.TaskDoneApi;
import app.treasure.reward.TreasureManager;
import lucky.settings.HistoryDataUpgrader;
import app.wallet.WalletServiceImpl;
import app.withdraw.WithdrawService;
import withdraw.auth.FailAuthService;
import withdraw.auth.MockAuthService;
import withdraw.auth.TestAuthService;
import withdraw.auth.WithdrawAuthService;

import app.popup.RewardResultDialog;
import app.localpush.LocalPushController;
import app.drama.DramaUnlocker;
import app.drama.DramaUnlocker2;
import i.d.t.a.a.a.task.TaskTabFragment;
import i.d.t.a.a.a.task.TaskTabPage;
import app.bridge.web.BridgeHandler;
import app.web.page.hook.WebViewPoolManager;
import app.feature.task.account.auth.wechat.token.WxAuthTag;
import app.feature.task.account.auth.wechat.token.WxTokenListener;

import com.bytedance.ug.sdk.detect.IUnit;
import com.bytedance.ug.sdk.detect.UnitManager;
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData;
import com.bytedance.ug.sdk.alvenix.api.callback.ICheckRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.ICpmCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IGetNoticeInfoCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.ISdkInitCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.ITaskRewardListener;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.config.WXAuthConfig;
import com.bytedance.ug.sdk.alvenix.api.custom_task.Reward;
import com.bytedance.ug.sdk.alvenix.api.model.CheckRewardResult;
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel;
import com.bytedance.ug.sdk.alvenix.api.model.TaskReward;
import com.bytedance.ug.sdk.alvenix.api.model.ToastContent;
import com.bytedance.ug.sdk.alvenix.api.reward_video.RewardVideoManager;
import com.bytedance.ug.sdk.alvenix.api.service.IWalletService;
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager;
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView;
import com.bytedance.ug.sdk.alvenix.api.view.ITaskTabFragment;
import com.bytedance.ug.sdk.alvenix.api.view.IViewExposedListener;
import com.bytedance.ug.sdk.luckycat.impl.receiver.ShutdownReceiver;
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WxAuthManager;
import com.bytedance.ug.sdk.luckycat.utils.ActivityStackUtils;
import com.bytedance.ug.sdk.alvenix.utils.CrashHandler;
import com.bytedance.ug.sdk.alvenix.utils.Logger;
import com.bytedance.ug.sdk.alvenix.utils.SharePrefHelper;
import com.bytedance.ug.sdk.alvenix.utils.UriUtils;
import com.bytedance.ug.sdk.alvenix.utils.UrlUtils;
import com.alralin.nounsdk.proguard.redpacket.RedPacketModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class AlveNixSdk {

    public static String VERSION_NAME = "1.1.8.4";
    public static String SHORT_VERSION_NAME = "1.1.8";
    public static int VERSION_CODE = 1184;


    /**
     * initialized is set near the end of init and read by onDeviceIdUpdate and both status
     * getters. deviceIdReady becomes true at most once, inside onDeviceIdUpdate, and blocks every
     * later call there.
     */
    private volatile boolean initialized = false;
    private volatile boolean deviceIdReady = false;

    /**
     * Listeners receive each TaskReward passed to notifyTaskReward, in the order they were added.
     * The same listener added twice fires twice, and removeTaskRewardListener drops only its first
     * occurrence, as ArrayList.remove(Object) does.
     */
    private List<ITaskRewardListener> taskRewardListeners = new ArrayList<>();

    /**
     * Only one CPM callback is held: registering replaces the previous one, and both notify
     * methods do nothing while it is null.
     */
    private ICpmCallback cpmCallback;

    private Application application;
    private Context context;

    /**
     * onDeviceIdUpdate invokes this once and then clears it. A callback set after the device id
     * has already been handled is never invoked.
     */
    private ISdkInitCallback initCallback;

    private AlveNixSdk() {
    }

    /**
     * The JVM initializes this nested class on its first use, so INSTANCE is created once, lazily
     * and thread-safely, without locking.
     */
    public static class InstanceHolder {
        private static AlveNixSdk INSTANCE = new AlveNixSdk();

        public static AlveNixSdk getInstance() {
            return INSTANCE;
        }
    }

    public static AlveNixSdk getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Starts activity tracking in AccountManager. init calls this itself, and
     * registerResumeTracking is added later, once the device id is ready.
     */
    public void initRewardAccount(Application application) {
        AccountManager.getInstance().trackActivities(application);
    }

    /**
     * Each interface gets one default implementation plus extra implementations under string
     * names, and a caller picks one by passing the name to getService. init runs this first
     * because it looks up the default RedPacketService later on.
     */
    private void registerServices() {
        ServiceManager.getInstance().registerService(IWalletService.class, new WalletServiceImpl());
        ServiceManager.getInstance().registerService(AuthApi.class, new AuthRequestHandler());
        ServiceManager.getInstance().registerService(AuthApi.class, "test", new ProxyAuthHandler());
        ServiceManager.getInstance().registerService(AdLoader.class, new SyncMockAdLoader());
        ServiceManager.getInstance().registerService(AdLoader.class, "播放成功", new StagedMockAdLoader());
        ServiceManager.getInstance().registerService(AdLoader.class, "播放失败", new DelayedMockAdLoader());
        ServiceManager.getInstance().registerService(WithdrawService.class, new WithdrawAuthService());
        ServiceManager.getInstance().registerService(WithdrawService.class, "真授权假提现", new TestAuthService());
        ServiceManager.getInstance().registerService(WithdrawService.class, "提现成功", new MockAuthService());
        ServiceManager.getInstance().registerService(WithdrawService.class, "提现失败", new FailAuthService());
        ServiceManager.getInstance().registerService(RedPacketService.class, new RedPacketFacade());
        ServiceManager.getInstance().registerService(RedPacketService.class, "自动提现", new RedPacketFacadeRmb());
        ServiceManager.getInstance().registerService(RedPacketService.class, "看视频提现", new RedPacketFacadeVideo());
        ServiceManager.getInstance().registerService(RedPacketService.class, "手动提现", new RedPacketFacadeCash());
    }

    /**
     * The test registry's units are added first, followed by four fixed agree/reject units.
     */
    private void addUnits() {
        List<IUnit> units = TestUnitRegistry.INSTANCE.createUnits();
        for (IUnit unit : units) {
            UnitManager.INSTANCE.add(unit);
        }
        UnitManager.INSTANCE.add(new WechatRejectUnit());
        UnitManager.INSTANCE.add(new WechatAgreeUnit());
        UnitManager.INSTANCE.add(new AlipayRejectUnit());
        UnitManager.INSTANCE.add(new AlipayAgreeUnit());
    }

    /**
     * Without a WX auth config nothing is set up. With a config, the app id is always set and
     * registerApp called, but the tag and token listener are installed only when a developer token
     * provider exists. The developer listener is wrapped so token, openId and unionId pass through
     * unchanged.
     */
    private void configWxAuth() {
        WXAuthConfig tokenConfig = AlveNixConfigManager.getInstance().getWxAuthConfig();
        if (tokenConfig != null) {
            WXAuthConfig.ITokenProvider tokenProvider = tokenConfig.getDeveloperTokenProvider();

            final WXAuthConfig.ITokenListener customTokenListener = tokenConfig.getDeveloperTokenListener();

            WxAuthManager wxAuth = WxAuthManager.getOrCreate(AlveNixConfigManager.getInstance().getContext());
            wxAuth.setAppId(tokenConfig.getAppId());
            if (tokenProvider != null) {
                wxAuth.setWxAuthTag(new WxAuthTag() {
                });
                if (customTokenListener != null) {
                    wxAuth.setTokenListener(new WxTokenListener() {
                        @Override
                        public void onTokensReceived(@Nullable String token, @Nullable String openId, @Nullable String unionId) {
                            customTokenListener.onTokenUpdate(token, openId, unionId);
                        }
                    });
                }
            }
            Logger.i("alvenix", "RewardManager: setAppId = " + tokenConfig.getAppId());
            wxAuth.registerApp();
        }
    }

    /**
     * Reports init stage 1 here; stage 0 is reported only once the device id is handled. It then
     * runs the one-time history upgrade and either handles the known device id at once or waits
     * for ConfigUpdateManager to deliver one.
     */
    private void updateConfig() {
        CommonEventReporter.reportInit(1);

        upgradeHistoryData();

        String deviceId = AlveNixConfigManager.getInstance().getDeviceId();
        // For an empty or null id it listens for config updates instead. If the listener fires
        // repeatedly, onDeviceIdUpdate acts only on the first non-empty id.
        if (TextUtils.isEmpty(deviceId)) {
            Logger.d("alvenix", "onConfigUpdate from ConfigUpdateManager");
            ConfigUpdateManager.getInstance().startListening(new ConfigUpdateManager.ConfigListener() {
                @Override
                public void onConfigUpdate(String deviceId) {
                    onDeviceIdUpdate(deviceId);
                }
            });
        } else {
            Logger.d("alvenix", "onConfigUpdate from self");
            onDeviceIdUpdate(deviceId);
        }
    }
    /**
     * A shared-preference flag makes this run once per install. The flag is written only after
     * save returns, so if save throws, the upgrade is tried again on the next launch.
     */
    private void upgradeHistoryData() {
        boolean upgrade = SharePrefHelper.getInstance().getPref("key_had_upgrade_history_data", false);
        if (upgrade) {
            return;
        }
        HistoryDataUpgrader.getInstance().save();
        SharePrefHelper.getInstance().setPref("key_had_upgrade_history_data", true);
    }

    /**
     * The callback gets onSuccess(null, view) only when the task view reports exposure, and onFail
     * is never called from here. The event is logged as soon as showTaskView returns, whether or
     * not exposure has happened yet.
     */
    private void openTaskView(Context context, String scheme, final IGoRewardCallback callback) {
        RewardParser.showTaskView(context, scheme, new IViewExposedListener() {
            @Override
            public void onExpose(@NotNull IExposeView exposeView) {
                callback.onSuccess(null, exposeView);
            }
        });
        EventTracker.logEvent("do_task_api", new Pair("schema", scheme));
    }

    private void registerPushCallback(LuckyCatConfig alveNixConfig) {
        // Hands the config's push callback to the local push controller, which starts when it is
        // ready.
        LocalPushController.INSTANCE.startWhenReady(alveNixConfig.getPushCallback());
    }

    private void handleIntentUrl(Context context, String url, final IGoRewardCallback callback) {
        Uri uri = Uri.parse(url);
        final String taskKey = uri.getQueryParameter("task_key");
        String host = uri.getHost();

        switch (host) {
            case "get_reward": {
                if (taskKey != null && !taskKey.isEmpty()) {
                    // Only an exact "unlock_video" reaches DramaUnlocker, so a key such as
                    // unlock_video_no_reward_a falls through to the prefix test below and goes to
                    // DramaUnlocker2.
                    if (taskKey.equals("sign_in")) {
                        SigninHelper.INSTANCE.queryAndShow(context, callback);
                    } else if (taskKey.equals("treasure")) {
                        TreasureManager.INSTANCE.goReward(context, url, callback);
                    } else if (taskKey.equals("redpacket")) {
                        // Requests task completion with empty params. A null model fails with -1
                        // and an empty message, and a non-zero code fails with the server's code
                        // and message. Otherwise it shows a one-reward dialog and then reports
                        // success. The context is cast to Activity, so this branch needs an
                        // Activity context.
                        TaskDoneApi.INSTANCE.requestTaskDone(new HashMap<>(), new RewardCallback<RedPacketModel>() {
                            @Override
                            public void onSuccess(@Nullable RedPacketModel data, @Nullable CurrentRewardData rewardData) {
                                if (data == null) {
                                    callback.onFail(-1, "");
                                    return;
                                }
                                if (data.getCode() != 0) {
                                    callback.onFail(data.getCode(), data.getMsg());
                                    return;
                                }
                                List<Reward> rewards = new ArrayList<>();
                                rewards.add(new Reward(data.getRewardType(), data.getRewardAmount()));
                                new RewardResultDialog((Activity) context, rewards, true, rewardData, null).show();
                                callback.onSuccess(null, null);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                callback.onFail(code, msg);
                            }
                        });
                    } else if (taskKey.equals("unlock_video")) {
                        DramaUnlocker.Companion.startUnlock(context, url, callback);
                    } else if (taskKey.startsWith("unlock_video_no_reward")) {
                        DramaUnlocker2.Companion.startUnlock(context, url, callback);
                    }
                }
                break;
            }
            // Preloading matches both keys exactly, unlike get_reward's prefix test, and never
            // invokes the callback.
            case "preload": {
                if (TextUtils.equals(taskKey, "unlock_video")) {
                    DramaUnlocker.Companion.preload(context, url);
                } else if (TextUtils.equals(taskKey, "unlock_video_no_reward")) {
                    DramaUnlocker2.Companion.preload(context, url);
                }
                break;
            }
            case "crosszone_zlink": {
                // task_url is passed as the entry name, and completed defaults to false when the
                // parameter is absent.
                String entryName = uri.getQueryParameter("task_url");
                boolean replaceUrl = uri.getBooleanQueryParameter("completed", false);
                RewardTaskManager.INSTANCE.goReward(context, taskKey, entryName, replaceUrl, callback);
                break;
            }
            case "start_reward_video": {
                // The rit_id parameter is passed through as the scene, and it may be null when
                // absent.
                String scene = uri.getQueryParameter("rit_id");
                RewardVideoManager.INSTANCE.startRewardVideo(context, taskKey, scene, callback);
                break;
            }
        }

        // The log runs for every host, including unhandled ones, but only when task_key is
        // non-empty.
        if (!TextUtils.isEmpty(taskKey)) {
            EventTracker.logEvent("do_task_api", new Pair("task_name", taskKey));
        }
    }

    /**
     * Both notify methods do nothing when no CPM listener is registered.
     */
    public void notifyCpmError(int code, String errMsg) {
        if (cpmCallback != null) {
            cpmCallback.onError(code, errMsg);
        }
    }

    public void notifyCpmGet(int errNo, JSONObject data) {
        if (cpmCallback != null) {
            cpmCallback.onCpmGet(errNo, data);
        }
    }

    public void init(Application application, LuckyCatConfig alveNixConfig) {
        // Must come first: the default RedPacketService is looked up further down in this method.
        registerServices();

        this.application = application;
        // Only the application context is kept, so nothing here holds an Activity.
        this.context = application.getApplicationContext();
        SettingsManager.init(context);
        ActivityStackUtils.init(context);
        if (context != null) {
            context.registerReceiver(new ShutdownReceiver(), new IntentFilter(Intent.ACTION_SHUTDOWN));
        }
        // Must precede the config reads below: the task tab URL lookups and configWxAuth all go
        // through AlveNixConfigManager.
        AlveNixConfigManager.getInstance().init(application, alveNixConfig);

        CrashHandler.INSTANCE.init();

        OfflineCacheManager.getInstance().start(application);
        WebViewPoolManager.INSTANCE.initPool(application);
        BridgeHandler.INSTANCE.initBridges();
        ModuleInitializer2.init(application);

        // Preloads the task tab HTML and sets up prerendering for tab type 2 only. The page
        // provider returns a fresh BrowserPage for type 2 and null for any other type.
        HtmlManager.INSTANCE.triggerPreload(AlveNixConfigManager.getInstance().getTaskTabUrlWithParams());
        ArrayList<Integer> tabTypes = new ArrayList<>();
        tabTypes.add(2);
        PreRenderManager.INSTANCE.init(new PreRenderConfig(tabTypes, 1, new PageCacheProvider() {
            @Override
            public @Nullable
            BrowserPage getPage(int type) {
                Logger.d("alvenix", "provide page cache, pageType = " + type);
                switch (type) {
                    case 2: {
                        return new BrowserPage(AlveNixConfigManager.getInstance().getTaskTabUrlWithParams());
                    }
                }
                return null;
            }
        }));

        AnimationFactory.INSTANCE.preCreate();

        // This goes through the singleton, which is this same instance.
        AlveNixSdk.getInstance().initRewardAccount(application);

        registerPushCallback(alveNixConfig);
        // Fetches the unnamed default RedPacketService registered at the start of init.
        ServiceManager.getInstance().getService(RedPacketService.class).setConfig(alveNixConfig.getRedPacketConfig());

        configWxAuth();

        initialized = true;
        // After the flag: onDeviceIdUpdate ignores calls made before it is set.
        updateConfig();

        // Units are added after updateConfig, so when a device id is already known,
        // onDeviceIdUpdate has finished before these units exist.
        addUnits();
    }

    /**
     * Schema URLs (AlveNix or http) open a task view, while intent URLs are dispatched
     * in-process. Any other URL, or a null model, is dropped without calling back.
     */
    public void openSchema(Context context, SchemaModel schemaModel, final IGoRewardCallback callback) {
        // The URL is built from the model plus the configured page base URL and task tab URL; the
        // routing decision is made on the built URL.
        if (schemaModel != null) {
            String url = UrlUtils.toSchema(schemaModel, AlveNixConfigManager.getInstance().getPageBaseUrl(), AlveNixConfigManager.getInstance().getTaskTabUrl());
            if (UriUtils.isAlveNixUrl(url) || UriUtils.isHttpUrl(url)) {
                openTaskView(context, url, callback);
            } else if (UriUtils.isIntentUrl(url)) {
                handleIntentUrl(context, url, callback);
            }
        }
    }

    /**
     * Replaces any earlier listener; unregisterCpmListener clears it.
     */
    public void registerCpmListener(ICpmCallback callback) {
        Logger.d("alvenix", "registerCpmListener");
        cpmCallback = callback;
    }

    /**
     * The request runs on TaskExecutor, so the callback comes from that request rather than from
     * this call.
     */
    public void queryNoticeInfo(final IGetNoticeInfoCallback callback) {
        Logger.d("alvenix", "queryNoticeInfo");
        NoticeInfoRequest task = new NoticeInfoRequest(callback);
        TaskExecutor.execute(task);
    }

    public void setInitCallback(ISdkInitCallback callback) {
        initCallback = callback;
    }

    public void addTaskRewardListener(ITaskRewardListener listener) {
        taskRewardListeners.add(listener);
    }

    /**
     * Listeners are called synchronously on the caller's thread, in the order they were added.
     */
    public void notifyTaskReward(TaskReward taskReward) {
        for (ITaskRewardListener listener : taskRewardListeners) {
            listener.onTaskReward(taskReward);
        }
    }

    // Runs once, after init() and with a non-empty device id.
    public synchronized void onDeviceIdUpdate(String deviceId) {
        Logger.d("PL", "onDeviceIdUpdate");
        if (!initialized) {
            return;
        }

        Logger.d("PL", "onDeviceIdUpdate : has init");

        // These checks run inside a synchronized method, so init and the config listener cannot
        // both pass the deviceIdReady test and repeat the setup below.
        if (deviceIdReady) {
            return;
        }

        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        // The flag is set before the work below, so any later call, even with a different id,
        // returns early.
        deviceIdReady = true;
        RewardManager.getInstance().fetchSettings();
        AccountManager.getInstance().registerResumeTracking(application);

        // The callback is cleared after a single success, so it can never fire twice.
        if (initCallback != null) {
            initCallback.onSuccess();
            initCallback = null;
        }
        // Init stage 0 pairs with the stage 1 reported at the start of updateConfig.
        CommonEventReporter.reportInit(0);

        MonitorEventCache.flushCachedEvents();
    }


    /**
     * Exact keys are checked first, then substrings: custom_task_excitation_3 goes to reward
     * video, and a key containing crosszone_zlink goes to RewardTaskManager. Any other key fails
     * with -1. taskKey must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public void checkTaskReward(final String taskKey, final ICheckRewardCallback callback) {
        Logger.d("PL", "checkTaskReward taskKey: " + taskKey);
        switch (taskKey) {
            case "meal": {
                RewardChecker.INSTANCE.checkReward(taskKey, callback);
                break;
            }
            case "sign_in": {
                Function2<Boolean, String, Unit> checkResult = new Function2<Boolean, String, Unit>() {
                    @Override
                    public Unit invoke(Boolean isCompleted, String url) {
                        // The url from the sign-in check is appended verbatim after
                        // task_key=sign_in. Status 0 is sent when completed and 1 when not.
                        String schema = "intent://get_reward?task_key=sign_in" + url;
                        callback.onSuccess(new CheckRewardResult(taskKey, isCompleted ? 0 : 1, schema, null));
                        return Unit.INSTANCE;
                    }
                };
                SigninHelper.INSTANCE.checkSignInStatus(checkResult);
                break;
            }
            case "treasure": {
                TreasureManager.INSTANCE.checkReward(taskKey, callback);
                break;
            }
            default: {
                if (taskKey.contains("custom_task_excitation")) {
                    RewardVideoManager.INSTANCE.checkRewardVideo(taskKey, callback);
                } else if (taskKey.contains("crosszone_zlink")) {
                    RewardTaskManager.INSTANCE.checkReward(taskKey, callback);
                } else {
                    Logger.e("PL", "checkTaskReward taskKey cannot meet the requirement, please retry");
                    callback.onFail(-1, "inva taskKey cannot meet the requirement, please retry");
                }
            }
        }
    }

    /**
     * Wraps the caller's callback. When showErrorToast is true, a failure shows errMsg as a toast
     * and a success shows the parsed toast content if there is any. The caller's callback is
     * invoked in every case. The request itself runs on TaskExecutor.
     */
    public void getReward(String taskKey, JSONObject taskParams, boolean showErrorToast, boolean needAccountUpdate, Map<String, String> customParams, final IGetRewardCallback callback) {
        final IGetRewardCallback innerCallback = new IGetRewardCallback() {
            @Override
            public void onFailed(int errNo, String errMsg) {
                if (showErrorToast) {
                    Application application = AlveNixConfigManager.getInstance().getApplication();
                    AlveNixConfigManager.getInstance().showToast(application, errMsg);
                }
                callback.onFailed(errNo, errMsg);
            }

            @Override
            public void onSuccess(JSONObject apiData) {
                if (showErrorToast) {
                    ToastContent toastContent = RewardParser.parseToast(apiData);

                    Application application = AlveNixConfigManager.getInstance().getApplication();
                    if (toastContent != null) {
                        AlveNixConfigManager.getInstance().showAlveNixToast(application, toastContent);
                    }
                }
                callback.onSuccess(apiData);
            }
        };

        RewardRequest rewardRequest = new RewardRequest(taskKey, taskParams, needAccountUpdate, customParams, innerCallback);
        TaskExecutor.execute(rewardRequest);
    }

    public void onAccountRefresh(boolean isLogin) {
        // isLogin is not read here; the local config store is refreshed only when red dots are
        // enabled.
        if (AlveNixConfigManager.getInstance().isRedDotEnabled()) {
            LocalConfigStore.getInstance().refresh("onAccountRefresh");
        }
    }

    /**
     * Returns false for a null model or when RewardParser does not open the URL. Unlike
     * openSchema, it takes no callback and does no intent-URL dispatch.
     */
    public boolean tryOpenSchema(Context context, SchemaModel schemaModel) {
        boolean isOpenUrl = false;
        if (schemaModel != null) {
            String url = UrlUtils.toSchema(schemaModel, AlveNixConfigManager.getInstance().getPageBaseUrl(), AlveNixConfigManager.getInstance().getTaskTabUrl());
            isOpenUrl = tryOpenUrl(context, url);
        }
        return isOpenUrl;
    }

    public boolean tryOpenUrl(Context context, String url) {
        return RewardParser.tryOpenUrl(context, url);
    }

    public void unregisterCpmListener() {
        Logger.d("alvenix", "unregisterCpmListener");
        cpmCallback = null;
    }

    public void removeTaskRewardListener(ITaskRewardListener listener) {
        taskRewardListeners.remove(listener);
    }

    /**
     * Each call returns a new fragment, and the Alt variant below returns the other page type.
     */
    public ITaskTabFragment createTaskTabFragment() {
        return new TaskTabFragment();
    }

    public ITaskTabFragment createAltTaskTabFragment() {
        return new TaskTabPage();
    }

    /**
     * Both getters return the init flag, not deviceIdReady, so they are true before a device id
     * has arrived.
     */
    public boolean isInitialized() {
        return initialized;
    }

    public boolean isSdkReady() {
        return initialized;
    }
}
