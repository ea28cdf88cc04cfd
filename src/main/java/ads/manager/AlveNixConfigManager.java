/*
 * Holds one process-wide instance that keeps the host app's dependency objects, taken from the
 * config given to init, and forwards SDK requests for login, sharing, toasts, ads, networking,
 * permissions, settings and events to them. When a dependency is missing, a call does nothing or
 * returns a neutral value such as "", 0, false or null. init must run before anything else; until
 * then, or after init with a null config, the dependency fields stay null. The class also builds
 * request URLs from the network host, a prefix and the "url_request_version" extra setting, and
 * appends common query parameters. The "switch_app" debug setting overrides both the login state
 * and the rewarded-video rit.
 */
package ads.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import app.analytics.CommonEventReporter;
import app.config.BackendSwitch;
import app.analytics.EventTracker;
import app.web.page.hook.WebViewPoolManager;
import ads.utils.RewardParser;

import com.bytedance.ug.sdk.alvenix.api.AlveNixSDK;
import com.bytedance.ug.sdk.alvenix.api.callback.IAuthCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.ILoginCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IPermissionsResultCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.RewardData;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.config.WXAuthConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixADConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixAccountConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixAppConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixAuthConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixCommonAdConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixEventConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixExtensionConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixGeckoConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixImageLoader;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixJsBridgeConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixNetworkConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixPermissionConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixQrScanConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixRedDotConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixSettingConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixShareConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixUIConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixWebviewConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.ISecDepend;
import com.bytedance.ug.sdk.alvenix.api.model.AlvenixUserInfo;
import com.bytedance.ug.sdk.alvenix.api.model.MonitorEvent;
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse;
import com.bytedance.ug.sdk.alvenix.api.model.ShareInfo;
import com.bytedance.ug.sdk.alvenix.api.model.ToastContent;
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback;
import com.bytedance.ug.sdk.alvenix.api.redpacket.IRedPacketConfig;
import com.bytedance.ug.sdk.alvenix.api.view.IPopUpInfoDialog;
import com.bytedance.ug.sdk.alvenix.api.view.ITaskTabFragment;
import com.bytedance.ug.sdk.alvenix.api.utils.ErrorConstants;
import com.bytedance.ug.sdk.alvenix.utils.ImmersedStatusBarHelper;
import com.bytedance.ug.sdk.alvenix.utils.Logger;
import com.bytedance.ug.sdk.alvenix.utils.UriUtils;
import com.bytedance.ug.sdk.alvenix.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the JS bridge config interface itself, so this instance can be handed out where that
 * interface is expected while onJsbBroadcast forwards to whatever bridge config init stored.
 */
public class AlveNixConfigManager implements IAlveNixJsBridgeConfig {

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and the JVM
     * initializes a class once, so concurrent first calls still get the same object.
     */
    private static class InstanceHolder {
        private static AlveNixConfigManager INSTANCE = new AlveNixConfigManager();
    }

    public static AlveNixConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // 请求HOST、接口前缀、公共参数配置
    private IAlveNixNetworkConfig networkConfig;

    private IAlveNixAccountConfig accountConfig;

    private IAlveNixAppConfig appConfig;

    private IAlveNixShareConfig shareConfig;

    private IAlveNixUIConfig uiConfig;

    private Application application;

    private Context context;

    private IAlveNixEventConfig eventConfig;

    private IAlveNixADConfig adConfig;

    private IAlveNixSettingConfig settingConfig;

    private IAlveNixGeckoConfig geckoConfig;

    private IAlveNixImageLoader imageLoader;

    private IAlveNixJsBridgeConfig jsBridgeConfig;

    private IAlveNixQrScanConfig qrScanConfig;

    private IAlveNixAuthConfig authConfig;

    private IAlveNixPermissionConfig permissionConfig;

    private IAlveNixRedDotConfig redDotConfig;

    private IAlveNixExtensionConfig extensionConfig;

    private IAlveNixWebviewConfig webviewConfig;

    private IAlveNixCommonAdConfig commonAdConfig;

    private AbsPushCallback pushCallback;

    private ISecDepend secDepend;

    private IRedPacketConfig redPacketConfig;

    private WXAuthConfig wxAuthConfig;

    /**
     * Set by init from the config; it raises the logger level and enables the "prerender_delay"
     * timeout extension in getWebviewTimeOutDuration.
     */
    private boolean debug;

    /**
     * Passed to UrlUtils.replaceBoeHost for every POST URL and for the API and page base URLs.
     */
    private boolean boe;

    private boolean useOldJsBridge;

    /**
     * Cached status bar height. The value 0 means not yet measured, so a device that measures 0 is
     * queried again on every call.
     */
    private int statusBarHeight = 0;

    private AlveNixConfigManager() {
    }

    /**
     * application and its context are stored before the null check, so getApplication and
     * getContext work even when config is null. In that case every other field keeps its earlier
     * value, which is null on the first call. Calling init again overwrites every field from the
     * new config.
     */
    public void init(Application application, LuckyCatConfig config) {
        this.application = application;
        this.context = application.getApplicationContext();
        if (config == null) {
            return;
        }
        this.accountConfig = config.getAccountConfig();
        this.networkConfig = config.getNetworkConfig();
        this.appConfig = config.getAppConfig();
        this.shareConfig = config.getShareConfig();
        this.uiConfig = config.getUIConfig();
        this.adConfig = config.getADConfig();
        this.eventConfig = config.getEventConfig();
        this.geckoConfig = config.getGeckoConfig();
        this.jsBridgeConfig = config.getJsBridgeConfig();
        this.qrScanConfig = config.getQrScanConfig();
        this.authConfig = config.getAuthConfig();
        this.permissionConfig = config.getPermissionConfig();
        this.redDotConfig = config.getRedDotConfig();
        this.settingConfig = config.getSettingConfig();
        this.debug = config.isDebug();
        this.extensionConfig = config.getExtensionConfig();
        // The log level is changed only in debug mode; a non-debug init leaves the logger's
        // current level alone.
        if (debug) {
            Logger.setLogLevel(3);
        }
        this.boe = config.isBoe();
        this.useOldJsBridge = config.isUseOldJsBridge();
        this.webviewConfig = config.getWebviewConfig();
        this.imageLoader = config.getAlveNixImageLoader();
        this.commonAdConfig = config.getAlveNixCommonAdConfig();
        this.pushCallback = config.getPushCallback();
        this.secDepend = config.getSecDepend();
        this.redPacketConfig = config.getRedPacketConfig();
        this.wxAuthConfig = config.getWXAuthConfig();
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isBoe() {
        return boe;
    }

    public boolean isLoggedIn() {
        // the debug "switch_app" setting forces the logged-in state
        if (AlveNixConfigManager.getInstance().getDebugSettings() != null
                && AlveNixConfigManager.getInstance().getDebugSettings().containsKey("switch_app")
                && AlveNixConfigManager.getInstance().getDebugSettings().get("switch_app") instanceof Boolean
                && (Boolean) AlveNixConfigManager.getInstance().getDebugSettings().get("switch_app")) {
            return true;
        }
        // Without an account config, the user counts as logged out unless the debug override above
        // applies.
        if (accountConfig != null) {
            return accountConfig.isLogin();
        }
        return false;
    }

    /**
     * Returns 0 as the uid when no account config is set, so callers cannot tell "no account
     * config" from a real uid of 0.
     */
    public long getUid() {
        if (accountConfig != null) {
            return accountConfig.getUid();
        }
        return 0;
    }

    public AlvenixUserInfo getUserInfo() {
        if (accountConfig != null) {
            return accountConfig.getUserInfo();
        }
        return null;
    }

    /**
     * "alvenix_login" is logged even when no account config is set. In that case the callback is
     * never called. The result event logs code 0 on success and 1 on failure, after the caller's
     * callback has run.
     */
    public void login(Activity activity, String triggerType, String enterFrom, ILoginCallback loginCallback) {
        // Logged before the account config is checked, so every login attempt is counted.
        EventTracker.logEvent("alvenix_login", new kotlin.Pair<>("enter_from", enterFrom));
        if (accountConfig != null) {
            // The wrapper lets loginCallback be null; the result event is still logged through the
            // wrapper.
            accountConfig.login(activity, triggerType, enterFrom, new ILoginCallback() {
                @Override
                public void loginSuccess() {
                    if (loginCallback != null) {
                        loginCallback.loginSuccess();
                    }
                    EventTracker.logEvent("alvenix_login_result", new kotlin.Pair<>("enter_from", enterFrom),
                            new kotlin.Pair<>("code", 0));
                }

                @Override
                public void loginFailed(int errorCode, String errorTips) {
                    if (loginCallback != null) {
                        loginCallback.loginFailed(errorCode, errorTips);
                    }
                    EventTracker.logEvent("alvenix_login_result", new kotlin.Pair<>("enter_from", enterFrom),
                            new kotlin.Pair<>("code", 1));
                }
            });
        }
    }

    /**
     * Returns false both when no share config is set and when the delegate reports failure.
     */
    public boolean share(Activity activity, ShareInfo shareInfo) {
        if (shareConfig != null) {
            return shareConfig.share(activity, shareInfo);
        }
        return false;
    }

    /**
     * Like the other UI methods below, this does nothing when no UI config is set, so no toast,
     * loader or image appears.
     */
    public void showToast(Context context, String content) {
        if (uiConfig != null) {
            uiConfig.showToast(context, content);
        }
    }

    public void showAlveNixToast(Context context, ToastContent toastContent) {
        if (uiConfig != null) {
            uiConfig.showAlveNixToast(context, toastContent);
        }
    }

    public void showLoading(Activity activity, String hint) {
        if (uiConfig != null) {
            uiConfig.showLoading(activity, hint);
        }
    }

    public void dismissLoading() {
        if (uiConfig != null) {
            uiConfig.dismissLoading();
        }
    }

    /**
     * URLs that UriUtils.isAlveNixUrl accepts are opened inside the SDK through RewardParser and
     * reported as handled without reaching appConfig. Any other schema goes to the app, and the
     * result is false when no app config is set.
     */
    public boolean openSchema(Context context, String schema) {
        if (UriUtils.isAlveNixUrl(schema)) {
            RewardParser.openAlveNixUrl(context, schema, true);
            return true;
        }
        if (appConfig != null) {
            return appConfig.openSchema(context, schema);
        }
        return false;
    }

    /**
     * The device id, install id and oaid getters return "" without an app config, and getAppId
     * returns 0.
     */
    public String getDeviceId() {
        if (appConfig != null) {
            return appConfig.getDeviceId();
        }
        return "";
    }

    public String getInstallId() {
        if (appConfig != null) {
            return appConfig.getInstallId();
        }
        return "";
    }

    public int getAppId() {
        if (appConfig != null) {
            return appConfig.getAppId();
        }
        return 0;
    }

    public void onMonitorEvent(MonitorEvent monitorEvent) {
        if (eventConfig != null) {
            eventConfig.onMonitorEvent(monitorEvent);
        }
    }

    public void onLogEvent(int level, String tag, String content, Throwable throwable) {
        if (eventConfig != null) {
            eventConfig.onALogEvent(level, tag, content, throwable);
        }
    }

    /**
     * Adds "is_loggedin" as 1 or 0 to the params, changing the caller's JSONObject when one is
     * passed. A null params is replaced by a new object. When no event config is set, nothing is
     * added and nothing is sent.
     */
    public void onAppLogEvent(String eventName, JSONObject params) {
        if (eventConfig != null) {
            if (params == null) {
                params = new JSONObject();
            }
            try {
                params.put("is_loggedin", AlveNixConfigManager.getInstance().isLoggedIn() ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            eventConfig.onAppLogEvent(eventName, params);
        }
    }


    public void loadNativeExpressAd(Activity activity, String rit, int width, int height) {
        if (adConfig != null) {
            adConfig.loadNativeExpressAd(activity, rit, width, height);
        }
    }

    /**
     * Forwards context, rit and callback to the ad config's loadExcitingVideoAd; nothing is loaded
     * when no ad config is set.
     */
    public void loadExcitingVideoAd(Context context, String rit, JSONObject extraJson, IRewardVideoAdCallback callback) {
        if (adConfig != null) {
            adConfig.loadExcitingVideoAd(context, rit, callback);
        }
    }


    /**
     * Reports code 0, may replace the rit, builds the extra JSON with "enter_from", starts the ad
     * through startExcitingVideoAdV2, then logs "inspire_ad_open". callback must be non-null,
     * because the wrapper calls it without a check. Nothing at all happens, not even the report,
     * when no ad config is set.
     */
    public void startExcitingVideoAd(Context context, String rit, JSONObject extraJson,
                                     String enterFrom, IRewardVideoAdCallback callback) {
        if (adConfig != null) {
            CommonEventReporter.reportExcitingVideoAd(0);
            // the debug "switch_app" setting replaces the ad rit
            if (AlveNixConfigManager.getInstance().getDebugSettings() != null
                    && AlveNixConfigManager.getInstance().getDebugSettings().containsKey("switch_app")
                    && AlveNixConfigManager.getInstance().getDebugSettings().get("switch_app") instanceof Boolean
                    && (Boolean) AlveNixConfigManager.getInstance().getDebugSettings().get("switch_app")) {
                // A fixed rit replaces the caller's rit. The debug log lines and the
                // "inspire_ad_open" event then carry the replaced value.
                rit = "950127042";
                Logger.d("AlveNixConfigManager", "switch adRit to " + rit);
            }
            Logger.d("AlveNixConfigManager", "startExcitingVideoAdV2, adRit = " + rit);
            JSONObject jsonObject = new JSONObject();
            // On Android's JSONObject, putting a null value removes the key, so a null enterFrom
            // leaves this object empty rather than failing.
            try {
                jsonObject.put("enter_from", enterFrom);
            } catch (Throwable t) {
            }
            adConfig.startExcitingVideoAdV2(context, rit, jsonObject, new IRewardVideoAdCallback() {
                @Override
                public void onRewardSuccess(@NotNull RewardData rewardData) {
                    // The caller's callback runs first. A result code of 6 then also reports code
                    // 4.
                    callback.onRewardSuccess(rewardData);
                    if (rewardData.getResultCode() == 6) {
                        CommonEventReporter.reportExcitingVideoAd(0 + 4);
                    }
                }

                @Override
                public void onRewardFail(int rewardTriggerType, @NotNull String rewardMessage, int errorCode) {
                    // After the caller is told of the failure, the server error code reports 2 and
                    // the UI error code reports 3; any other error code reports nothing more.
                    callback.onRewardFail(rewardTriggerType, rewardMessage, errorCode);
                    if (errorCode == ErrorConstants.ERROR_AD_EXCITING_SERVER_ERROR) {
                        CommonEventReporter.reportExcitingVideoAd(0 + 2);
                    } else if (errorCode == ErrorConstants.ERROR_AD_EXCITING_UI_ERROR) {
                        CommonEventReporter.reportExcitingVideoAd(0 + 3);
                    }
                }
            });
            // Logged as soon as the start call returns, whatever the ad's later outcome.
            EventTracker.logEvent("inspire_ad_open", new kotlin.Pair<>("enter_from", enterFrom),
                    new kotlin.Pair<>("rit", rit));
        }
    }

    /**
     * Broadcasts are dropped when no bridge config is set.
     */
    @Override
    public void onJsbBroadcast(String method, JSONObject extraInfo) {
        if (jsBridgeConfig == null) {
            return;
        }
        jsBridgeConfig.onJsbBroadcast(method, extraInfo);
    }

    /**
     * Sends no extra common parameters; see postRequestWithParams.
     */
    public NetResponse postRequest(int retry, String url, JSONObject params) throws Exception {
        return postRequestWithParams(retry, url, params, null);
    }

    /**
     * The URL is passed through replaceBoeHost with the boe flag before posting.
     * NetResponse.DEFAULT comes back when no network config is set, and exceptions thrown by the
     * delegate reach the caller.
     */
    public NetResponse postRequestWithParams(int retry, String url, JSONObject params, Map<String, String> commonParamsMap) throws Exception {
        if (networkConfig != null) {
            url = UrlUtils.replaceBoeHost(url, isBoe());
            return networkConfig.executePost(retry, url, params, commonParamsMap);
        }
        return NetResponse.DEFAULT;
    }

    public NetResponse getRequestSimple(int retry, String url) throws Exception {
        return getRequestWithType(retry, url, null);
    }

    /**
     * Delegates to getRequest, which calls executeGet with a retry count of 0 and the URL
     * unchanged.
     */
    public NetResponse getRequestWithType(int retry, String url, Map<String, String> extraHeaders) throws Exception {
        return getRequest(url, extraHeaders);
    }

    public NetResponse getRequest(String url, Map<String, String> extraHeaders) throws Exception {
        if (networkConfig != null) {
            return networkConfig.executeGet(0, url, extraHeaders);
        }
        return NetResponse.DEFAULT;
    }

    /**
     * The configured host is passed through BackendSwitch.url. Every base URL below starts from
     * this result.
     */
    public String getHost() {
        if (networkConfig != null) {
            return BackendSwitch.url(networkConfig.getHost());
        }
        return "";
    }


    /**
     * "v1" is used when there is no app config, no extra config, or no "url_request_version" key.
     */
    public String getUrlRequestVersion() {
        String result = "v1";
        if (appConfig != null) {
            JSONObject jsonObject = appConfig.getExtraConfig();
            if (jsonObject != null) {
                result = jsonObject.optString("url_request_version", "v1");
            }
        }
        return result;
    }

    public String getApiBaseUrl() {
        String base = networkConfig != null
                ? getHost() + "/" + networkConfig.getUrlPrefix() + "/" + getUrlRequestVersion() + "/"
                : "";
        base = UrlUtils.replaceBoeHost(base, isBoe());
        return base;
    }

    public String getPageBaseUrl() {
        String base = networkConfig != null
                ? getHost() + "/" + networkConfig.getPageUrlPrefix() + "/"
                : "";
        base = UrlUtils.replaceBoeHost(base, isBoe());
        return base;
    }

    /**
     * optString gives "" when the key is missing, so a blank result means the URL is not
     * configured. The same holds for the V2 key below.
     */
    public String getTaskTabUrl() {
        if (appConfig != null && appConfig.getExtraConfig() != null) {
            JSONObject jsonObject = appConfig.getExtraConfig();
            return jsonObject.optString("task_tab_url");
        }
        return "";
    }

    public String getTaskTabUrlV2() {
        if (appConfig != null && appConfig.getExtraConfig() != null) {
            JSONObject jsonObject = appConfig.getExtraConfig();
            return jsonObject.optString("task_tab_url_v2");
        }
        return "";
    }

    public String getTaskDoneUrl() {
        return getApiBaseUrl() + "task/done/";
    }

    public String getExcitationCallbackUrl() {
        return getApiBaseUrl() + "callback/excitation";
    }

    public String getTaskInfoUrl() {
        return getApiBaseUrl() + "task/task_info";
    }

    public String getPopupUrl() {
        return getApiBaseUrl() + "popup/get";
    }

    public String getWalletDestroyAlertUrl() {
        return getApiBaseUrl() + "wallet/destroy/alert";
    }

    public String getWidgetKvsUrl() {
        return getApiBaseUrl() + "widget/kvs";
    }

    public String getWidgetEntryUrl() {
        return getApiBaseUrl() + "widget/entry";
    }

    public String getReportUrl() {
        return getApiBaseUrl() + "report/common";
    }

    /**
     * Built from getHost directly, so no prefix or version is added and replaceBoeHost is not
     * applied here.
     */
    public String getWeixinCodeUrl() {
        return getHost() + "/reward/customer/take_cash/weixin_code";
    }

    public String getAbKeyInfo() {
        if (appConfig != null) {
            JSONObject jsonObject = appConfig.getExtraConfig();
            if (jsonObject != null) {
                return jsonObject.optString("ab_key_info");
            }
        }
        return "";
    }

    public WXAuthConfig getWxAuthConfig() {
        return wxAuthConfig;
    }

    public void authWechat(IAuthCallback authCallback) {
        if (authConfig != null) {
            authConfig.authWechat(authCallback);
        }
    }

    public void authAlipay(String authInfo, IAuthCallback authCallback) {
        if (authConfig != null) {
            authConfig.authAlipay(authInfo, authCallback);
        }
    }

    /**
     * A null or empty result from the delegate falls back to the original URL, so callers always
     * get a usable string back.
     */
    public String filterUrl(Context context, String originUrl) {
        if (networkConfig != null) {
            String url = networkConfig.filterUrlOnUIThread(context, originUrl);
            return TextUtils.isEmpty(url) ? originUrl : url;
        }
        return originUrl;
    }

    /**
     * Goes through the UI config. loadImageByImageLoader uses the separate image loader instead.
     */
    public void loadImage(String loadUrl, ImageView target, Drawable placeHolderImage) {
        if (uiConfig != null) {
            uiConfig.loadImage(loadUrl, target, placeHolderImage);
        }
    }

    /**
     * With an image loader, the placeholder is never passed on. Without one, the placeholder is
     * set directly, so target must be non-null then.
     */
    public void loadImageByImageLoader(String loadUrl, ImageView target, Drawable placeHolderImage) {
        if (imageLoader != null) {
            imageLoader.loadImage(loadUrl, target);
        } else {
            target.setImageDrawable(placeHolderImage);
        }
    }

    public String getOaid() {
        if (appConfig != null) {
            return appConfig.getOaid();
        }
        return "";
    }

    /**
     * For this flag and the ones that follow, each default is used both when the config is missing
     * and when the key is absent: auto check foreground false, init settings true, pop-up dialog
     * false, red dot false, webview timeout true.
     */
    public boolean isAutoCheckForeground() {
        boolean result = false;
        if (appConfig != null) {
            JSONObject jsonObject = appConfig.getExtraConfig();
            if (jsonObject != null) {
                result = jsonObject.optBoolean("auto_check_foreground", false);
            }
        }
        return result;
    }

    public boolean isInitSettingsEnabled() {
        if (appConfig != null) {
            JSONObject jsonObject = appConfig.getExtraConfig();
            if (jsonObject != null) {
                return jsonObject.optBoolean("enable_init_settings", true);
            }
        }
        return true;
    }

    public boolean isPopUpDialogEnabled() {
        if (appConfig != null) {
            JSONObject jsonObject = appConfig.getExtraConfig();
            if (jsonObject != null) {
                return jsonObject.optBoolean("enable_pop_up_dialog", false);
            }
        }
        return false;
    }

    public boolean isRedDotEnabled() {
        if (appConfig != null) {
            JSONObject jsonObject = appConfig.getExtraConfig();
            if (jsonObject != null) {
                return jsonObject.optBoolean("enable_red_dot", false);
            }
        }
        return false;
    }

    public boolean isWebviewTimeoutEnabled() {
        if (appConfig != null) {
            JSONObject jsonObject = appConfig.getExtraConfig();
            if (jsonObject != null) {
                return jsonObject.optBoolean("enable_webview_time_out", true);
            }
        }
        return true;
    }

    /**
     * The default 10 applies when the config or the key is missing. In debug mode, a true
     * "prerender_delay" adds 10; for example, a configured 15 becomes 25. That debug value must be
     * a Boolean, or the cast throws.
     */
    public int getWebviewTimeOutDuration() {
        int duration = 10;
        if (appConfig != null) {
            JSONObject jsonObject = appConfig.getExtraConfig();
            if (jsonObject != null) {
                duration = jsonObject.optInt("webview_time_out_duration", 10);
            }
        }
        // debug builds may extend the timeout for delayed prerendering
        if (isDebug()
                && getDebugSettings() != null
                && getDebugSettings().get("prerender_delay") != null
                && (Boolean) getDebugSettings().get("prerender_delay")) {
            duration += 10;
        }
        return duration;
    }

    /**
     * All three conditions must hold. Because && short-circuits, the library availability check
     * runs only when the webview config asks for precreation.
     */
    public boolean isWebviewPrecreateEnabled() {
        return this.webviewConfig != null &&
                this.webviewConfig.isNeedPrecreate() &&
                WebViewPoolManager.INSTANCE.isLibraryAvailable();
    }

    public boolean isTTWebviewEnabled() {
        if (webviewConfig != null) {
            return webviewConfig.enableTTwebview();
        }
        return false;
    }

    /**
     * optBoolean without a default yields false when the key is missing.
     */
    public boolean isWebviewPreloadDisabled() {
        if (appConfig != null && appConfig.getExtraConfig() != null) {
            return appConfig.getExtraConfig().optBoolean("webview_preload_disable");
        }
        return false;
    }

    /**
     * The delegate fills the map first. Then the status bar height and the two SDK version keys
     * overwrite any values it set under the same names. The map is changed in place and must be
     * non-null; force reaches only the delegate.
     */
    public void fillCommonParams(Map<String, String> commonParamsMap, boolean force) {
        if (networkConfig != null) {
            networkConfig.putCommonParams(commonParamsMap, force);
        }
        commonParamsMap.put("status_bar_height", String.valueOf(AlveNixConfigManager.getInstance().getStatusBarHeight()));
        commonParamsMap.put("alvenix_version_name", "3.0.0");
        commonParamsMap.put("alvenix_version_code", String.valueOf(AlveNixSDK.VERSION_CODE));
    }

    /**
     * A new HashMap is built on each call, so changes made by the caller do not touch the
     * delegate's map. An empty map is returned when no headers are configured.
     */
    public Map<String, String> getCommonHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (networkConfig != null && networkConfig.getCommonHeaders() != null) {
            headers.putAll(networkConfig.getCommonHeaders());
        }
        return headers;
    }

    /**
     * Returns null, not an empty list, without a network config.
     */
    public List<String> getSafeHostList() {
        if (networkConfig != null) {
            return networkConfig.getSafeHostList();
        }
        return null;
    }

    public IAlveNixADConfig getAdConfig() {
        return adConfig;
    }

    public void updateRedDot(String taskKey, JSONObject jsonObject) {
        if (redDotConfig != null) {
            redDotConfig.updateRedDot(taskKey, jsonObject);
        }
    }

    public IRedPacketConfig getRedPacketConfig() {
        return redPacketConfig;
    }

    public void onSettingUpdate(String settings) {
        if (settingConfig != null) {
            settingConfig.onSettingUpdate(settings);
        }
    }

    public void activate(String key, int taskType) {
        if (extensionConfig != null) {
            extensionConfig.activate(key, taskType);
        }
    }

    public void reportSecurity(String data) {
        if (secDepend != null) {
            secDepend.report(data);
        }
    }

    public boolean hasPermission(Context context, String permission) {
        if (permissionConfig != null) {
            return permissionConfig.hasPermission(context, permission);
        }
        return false;
    }

    /**
     * Returns false for a null or empty array and when no permission config is set. Otherwise it
     * stops at the first missing permission: for ["a","b"] with "b" denied, both are checked and
     * the result is false.
     */
    public boolean hasAllPermissions(Context context, String[] permissionArray) {
        if (permissionConfig != null && permissionArray != null && permissionArray.length > 0) {
            for (String permission : permissionArray) {
                if (!permissionConfig.hasPermission(context, permission)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void requestPermissions(Activity activity, String[] permission, IPermissionsResultCallback callback) {
        if (permissionConfig != null) {
            permissionConfig.requestPermissions(activity, permission, callback);
        }
    }

    public void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults,
                                           boolean readClipboard) {
        if (permissionConfig != null) {
            permissionConfig.onRequestPermissionsResult(activity, permissions, grantResults, readClipboard);
        }
    }

    /**
     * Fragment variant of the result handler, paired with the fragment overload of
     * requestPermissions below.
     */
    public void onRequestAllPermissionsResult(ITaskTabFragment fragment, String[] permissions, int[] grantResults,
                                              boolean readClipboard) {
        if (permissionConfig != null) {
            permissionConfig.onRequestAllPermissionsResult(fragment, permissions, grantResults, readClipboard);
        }
    }

    /**
     * This fragment overload goes to requestAllPermissions, not requestPermissions.
     */
    public void requestPermissions(ITaskTabFragment fragment, String[] permission, IPermissionsResultCallback callback) {
        if (permissionConfig != null) {
            permissionConfig.requestAllPermissions(fragment, permission, callback);
        }
    }

    /**
     * Never returns null. The anonymous class overrides nothing, so the interface must supply
     * defaults for all its methods, and a new object is made on each call.
     */
    public IAlveNixCommonAdConfig getCommonAdConfig() {
        if (commonAdConfig != null) {
            return commonAdConfig;
        }
        return new IAlveNixCommonAdConfig() {
        };
    }

    /**
     * Always returns null, whatever the activity.
     */
    public IPopUpInfoDialog getPopUpInfoDialog(Activity activity) {
        return null;
    }

    /**
     * Measured lazily with the stored application context, so init must have run first. Once a
     * positive value is found it is cached.
     */
    public int getStatusBarHeight() {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        statusBarHeight = ImmersedStatusBarHelper.getStatusBarHeight(context, false);
        return statusBarHeight;
    }

    /**
     * The debug map comes from the app config, and this returns null without one. That is why each
     * "switch_app" check tests for null and for a Boolean value before reading it.
     */
    public Map<String, Object> getDebugSettings() {
        if (appConfig != null) {
            return appConfig.getDebugSettings();
        }
        return null;
    }

    /**
     * Returns "" when no tab URL is configured, instead of a URL with only the parameters.
     */
    public String getTaskTabUrlWithParams() {
        String tabUrl = getTaskTabUrl();
        if (TextUtils.isEmpty(tabUrl)) {
            return "";
        }
        return appendCommonParams(tabUrl, true);
    }

    public String getTaskTabUrlV2WithParams() {
        String tabUrl = getTaskTabUrlV2();
        if (TextUtils.isEmpty(tabUrl)) {
            return "";
        }
        return appendCommonParams(tabUrl, true);
    }

    public String appendCommonParams(String url, boolean withCommonParams) {
        if (networkConfig != null) {
            url = networkConfig.addCommonParams(url, withCommonParams);
        }
        // make the "aid" query parameter match this app's id
        try {
            Uri uri = Uri.parse(url);
            String aid = uri.getQueryParameter("aid");
            String appId = String.valueOf(getAppId());
            if (!TextUtils.isEmpty(aid) && !aid.equals(appId)) {
                url = UrlUtils.replace(url, "aid", appId);
            }
        } catch (Throwable e) {
            ;
        }
        StringBuilder builder = new StringBuilder(url);
        // Picks "?" for a URL without a query string and "&" for one that already has it, so the
        // appended pairs join the existing query.
        if (builder.toString().indexOf('?') < 0) {
            builder.append("?");
        } else {
            builder.append("&");
        }

        // LinkedHashMap keeps insertion order, so the appended parameters always appear in the
        // same order.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("alvenix_version_name", "3.0.0");
        map.put("alvenix_version_code", String.valueOf(AlveNixSDK.VERSION_CODE));
        map.put("status_bar_height", String.valueOf(getStatusBarHeight()));
        // is_new_user is "1" exactly when the account manager reports itself enabled.
        if (AlveNixAccountManager.getInstance().isEnabled()) {
            map.put("is_new_user", "1");
        } else {
            map.put("is_new_user", "0");
        }
        List<Pair<String, String>> pairs = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            pairs.add(new Pair<String, String>(entry.getKey(), entry.getValue()));
        }

        builder.append(UrlUtils.format(pairs, "UTF-8"));
        return builder.toString();
    }

    public int getSdkVersionCode() {
        return AlveNixSDK.VERSION_CODE;
    }

    /**
     * The same "3.0.0" literal also appears in fillCommonParams and appendCommonParams, so a
     * version change must update all three places.
     */
    public String getSdkVersionName() {
        return "3.0.0";
    }
}
