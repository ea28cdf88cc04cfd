/*
 * Runs the compliance check before an ad download starts. requestComplianceData filters rapid
 * repeat clicks and records a start time. It then posts the model's data on a CPU task to a
 * uniform API. Failed posts are retried through retryRequest, and a successful reply goes to
 * parseResponse. parseResponse caches the result and then, in order, may open the app, open a
 * market, jump to a detail page, swap the download URL, show an app info dialog or start the
 * download. The singleton keeps shared click, retry, context and jump state across every request.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ss.android.download.api.config.IHttpCallback;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.ComplianceDataItem;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.DownloadComponentManager;
import com.ss.android.downloadlib.DownloadDispatcher;
import com.ss.android.downloadlib.activity.AppInfoDialogActivity;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.CommonDownloadHandler;
import com.ss.android.downloadlib.addownload.DownloadHelper;
import com.ss.android.downloadlib.addownload.DownloadInsideHelper;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.ModelBox;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.OpenAppResult;
import com.ss.android.downloadlib.applink.AdAppLinkUtils;
import com.ss.android.downloadlib.applink.MarketUriUtils;
import com.ss.android.downloadlib.constants.MimeType;
import com.ss.android.downloadlib.event.AdEventHandler;
import com.ss.android.downloadlib.exception.TTDownloaderMonitor;
import com.ss.android.downloadlib.utils.DownloadSettingUtils;
import com.ss.android.downloadlib.utils.OpenAppUtils;
import com.ss.android.download.api.utils.ToolUtils;

import app.config.BackendSwitch;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Process-wide singleton, reached through getInstance. Its mutable fields are shared by all
 * downloads, so one model's request can affect the click filter and retry count of another.
 */
public class AdLpComplianceManager {
    /**
     * Time of the last click that passed shouldInterceptMistakeClick. It starts at 0, so the first
     * click is never intercepted.
     */
    private long lastClickTimeMs = 0L;

    /**
     * Maps a download URL to the time its request was sent. getRequestDuration removes the entry,
     * so each request's duration is read once.
     */
    private final Map<String, Long> requestStartTimeMap = new HashMap<>();

    /**
     * Updated by requestComplianceData and shouldRequestComplianceInfo. Later read by the dialog
     * methods to pick a host context.
     */
    private WeakReference<Context> mContextRef;
    /**
     * Together with beforeJumpDownloadId, remembers the model that openDetailLp redirected.
     * shouldMoveListenerToOtherHandler matches the later model against them and then clears both.
     */
    private String beforeJumpDownloadUrl;
    private long beforeJumpDownloadId = -1L;

    /**
     * Set by pushDialogActivity and cleared by popDialogActivity. A soft reference, so the
     * activity may already be gone when popped.
     */
    private SoftReference<Activity> dialogActivityRef;

    /**
     * Counts consecutive failed posts across all requests. getBaseUrl reads it to choose a host,
     * retryRequest caps it, and parseResponse resets it on any non-empty reply.
     */
    private final AtomicInteger retryPostCount = new AtomicInteger(0);


    private AdLpComplianceManager() {
    }

    public static AdLpComplianceManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Returns milliseconds since requestComplianceData stored the start time for this URL, or -1
     * if none was stored. A second call for the same URL therefore gives -1.
     */
    private long getRequestDuration(@NonNull ModelBox model) {
        Long requestStartTimeMs = requestStartTimeMap.get(model.getDownloadUrl());
        if (requestStartTimeMs == null || requestStartTimeMs == 0) {
            return -1L;
        }
        requestStartTimeMap.remove(model.getDownloadUrl());
        return System.currentTimeMillis() - requestStartTimeMs;
    }

    /**
     * Only a null result or an empty app name, version name or developer name counts as an error.
     * Other missing fields (package, policy URL, permissions, description URL) only send unity
     * event 204 and still return false.
     */
    public static boolean isAppInfoError(long id, ComplianceResult.AuthInfo result) {
        if (result == null
                || TextUtils.isEmpty(result.getAppName())
                || TextUtils.isEmpty(result.getVersionName())
                || TextUtils.isEmpty(result.getDeveloperName())) {
            return true;
        }
        if (TextUtils.isEmpty(result.getPackageName())
                || TextUtils.isEmpty(result.getPolicyUrl())
                || result.getPermissions() == null
                || result.getPermissions().isEmpty()
                || TextUtils.isEmpty(result.getDescUrl())) {
            EventSender.sendUnityEvent(204, id);
        }
        return false;
    }

    /**
     * Redirects the click to the result's back web URL instead of downloading. This needs a
     * non-empty back URL, the jump_back_web_url setting equal to 1 and a download permit of 0. It
     * returns true once the click has been re-dispatched.
     */
    private boolean openDetailLp(ModelBox model, ComplianceResult result) {
        if (model == null
                || result == null
                || TextUtils.isEmpty(result.getBackWebUrl())
                || DownloadSettingUtils.getSetting(model).optInt("jump_back_web_url", 0) != 1
                || result.getDownloadPermit() != 0) {
            return false;
        }

        // Stored before the redirect so shouldMoveListenerToOtherHandler can recognise the same
        // model id arriving later under a new URL.
        beforeJumpDownloadUrl = model.getDownloadUrl();
        beforeJumpDownloadId = model.getId();
        DownloadModel newDownloadModel = ModelManager.getInstance().getDownloadModel(model.getId());

        DeepLink deepLink = newDownloadModel.getDeepLink();

        if (deepLink != null) {
            deepLink.setWebUrl(result.getBackWebUrl());
            deepLink.setWebTitle("应用详情页");
            deepLink.setJumpToDetailPage(true);
        } else {
            deepLink = new DeepLink();
            deepLink.setWebUrl(result.getBackWebUrl());
            deepLink.setWebTitle("应用详情页");
            deepLink.setJumpToDetailPage(true);
            if (newDownloadModel instanceof AdDownloadModel) {
                ((AdDownloadModel) newDownloadModel).setDeepLink(deepLink);
            }
        }

        // Only an AdDownloadModel can carry the new deep link. Any other model type returns false,
        // and the caller then shows a toast instead.
        if (newDownloadModel instanceof AdDownloadModel) {
            ((AdDownloadModel) newDownloadModel).setDeepLink(deepLink);
        } else {
            return false;
        }
        NativeDownloadModel nativeDownloadModel = ModelManager.getInstance().getNativeDownloadModel(model.getId());
        if (nativeDownloadModel != null) {
            nativeDownloadModel.setWebUrl(result.getBackWebUrl());
        }

        // With a registered handler, the click is replayed through it. Otherwise the global action
        // listener gets the click and an open_web event is sent directly.
        CommonDownloadHandler handler = DownloadDispatcher.getInstance().getCommonDownloadHandler(model.getDownloadUrl());

        if (handler == null) {
            GlobalInfo.getDownloadActionListener().onItemClick(GlobalInfo.getContext(), model.model, model.controller, model.event);
            if (TextUtils.isEmpty(model.getWebUrl())) {
                DownloadInsideHelper.processWhenWebUrlNull();
            }
            AdEventHandler.getInstance().sendOpenWebEvent("open_web", model.getId());
        } else {
            handler.onItemClick();
        }
        EventSender.sendErrorEvent(-3, model.getId());

        return true;
    }

    /**
     * Handles the server reply on the callback path. Each early return ends the flow with a toast
     * or an alternative action, so the order of checks decides which outcome wins. Any exception,
     * including a JSON parse failure, is only reported to the monitor.
     */
    private void parseResponse(@NonNull ModelBox model, String responseStr) {
        try {
            if (TextUtils.isEmpty(responseStr)) {
                toastMessageWhenAdpDialogUnShown();
                EventSender.sendErrorEvent(103, model.getId());
                return;
            }
            // A non-empty reply counts as success for retry purposes. The next request then starts
            // again from the first host.
            retryPostCount.set(0);


            ComplianceResult result = ComplianceResult.fromJson(responseStr);
            result.setId(model.id);
            result.setRequestDuration(getRequestDuration(model));

            // Cached under the current URL before any URL swap. replaceDownloadUrl later moves the
            // entry to the replacement URL.
            ComplianceResultCache.getInstance().putComplianceResult(model.getDownloadUrl(), result);

            // A non-zero code stops the flow. The detail page is tried first, and the server
            // message is toasted only if that jump does not happen.
            if (result.getCode() != 0) {
                EventSender.sendErrorEvent(105, model.getId());
                if (!openDetailLp(model, result)) {
                    toastMessageWhenAdpDialogUnShown(result.getMessage());
                }
                return;
            }

            // A server package name only fills a missing one. A package name already on the model
            // is kept.
            if (!TextUtils.isEmpty(result.getPackageName())) {
                if (TextUtils.isEmpty(model.getPackageName())) {
                    DownloadHelper.setPackageName(model, result.getPackageName());
                }
            }

            // 已安装时尝试通过 AppLink 打开
            if (ToolUtils.isInstalledApp(model.model)) {
                if (AdAppLinkUtils.tryAppLinkWhenClick(model, GlobalInfo.getContext())) {
                    return;
                }
            }
            // Both the server verdict and the local setting must allow the market. A market that
            // opens successfully ends the flow before the download permit is checked.
            if (DownloadHelper.canOpenMarketJudgeByServer(result)) {
                if (DownloadSettingUtils.shouldOpenMarketBySettings(false)) {
                    if (AdAppLinkUtils.tryOpenMarketWhenClick(model, 2, new JSONObject(), false)) {
                        EventSender.sendErrorEvent(-1, model.getId());
                        return;
                    }
                }
            }

            // Any permit other than 1 blocks the download. It gets the same detail page or toast
            // fallback as a non-zero code.
            if (result.getDownloadPermit() != 1) {
                EventSender.sendErrorEvent(102, model.getId());
                if (!openDetailLp(model, result)) {
                    toastMessageWhenAdpDialogUnShown(result.getMessage());
                }
                return;
            }

            // When replacement is required, an empty replacement URL or a failed rebind stops the
            // flow. The download never starts on the old URL.
            if (shouldReplaceDownloadUrl(result)) {
                if (TextUtils.isEmpty(result.getHijackUrl())) {
                    toastMessageWhenAdpDialogUnShown(result.getMessage());
                    EventSender.sendErrorEvent(104, model.getId());
                    return;
                } else if (!AdLpComplianceManager.getInstance().replaceDownloadUrl(model, result)) {
                    toastMessageWhenAdpDialogUnShown();
                    EventSender.sendErrorEvent(111, model.getId());
                    return;
                }
            }


            if (isAppInfoError(model.getId(), result.getAuthInfo())) {
                toastMessageWhenAdpDialogUnShown(result.getMessage());
                EventSender.sendErrorEvent(106, model.id);
                return;
            }

            // With showAuth, the icon load and dialog use the cached result id, and the download
            // is left to the dialog. Otherwise the download starts straight away.
            if (result.getShowAuth()) {
                BitmapCache.getInstance().loadBitmap(ComplianceResultCache.getResultId(model.getDownloadUrl()), model.getId(), result.getAuthInfo().getIconUrl());
                EventSender.sendComplianceTryShowEvent(model);
                showAppInfoDialog(ComplianceResultCache.getResultId(model.getDownloadUrl()));
            } else {
                startDownload(model.getId());
            }
            EventSender.sendErrorEvent(-2, model.getId());
        } catch (Exception e) {
            TTDownloaderMonitor.inst().monitorException(e, "AdLpComplianceManager parseResponse");
        }
    }

    /**
     * Forces the APK mime type on both the ad model and the native model before startDownload runs
     * its handler.
     */
    private void setMimeTypeToApk(ModelBox modelBox) {
        DownloadModel newDownloadModel = ModelManager.getInstance().getDownloadModel(modelBox.getId());
        NativeDownloadModel nativeDownloadModel = ModelManager.getInstance().getNativeDownloadModel(modelBox.getId());

        if (newDownloadModel instanceof AdDownloadModel) {
            ((AdDownloadModel) newDownloadModel).setMimeType("application/vnd.android.package-archive");
        }

        if (nativeDownloadModel != null) {
            nativeDownloadModel.setOriginMimeType("application/vnd.android.package-archive");
        }
    }

    /**
     * Blocks clicks that come sooner than intercept_mistake_click ms (default 500) after the last
     * allowed click. Example: allowed at 1000 ms; a click at 1300 ms is blocked and the stored
     * time stays 1000; a click at 1600 ms is allowed and stores 1600.
     */
    private boolean shouldInterceptMistakeClick() {
        long interceptClickTime = GlobalInfo.getDownloadSettings().optLong("intercept_mistake_click", 500);

        if (System.currentTimeMillis() - lastClickTimeMs < interceptClickTime) {
            return true;
        } else {
            lastClickTimeMs = System.currentTimeMillis();
        }
        return false;
    }

    private boolean shouldReplaceDownloadUrl(ComplianceResult result) {
        if (result == null) {
            return false;
        }
        return result.getHijackPermit() == 1;
    }

    /**
     * Sends market_click_open, then treats only an open result of type 5 as success. The source
     * falls back to open_market when the result gives none.
     */
    private boolean tryOpenMarket(@NonNull ModelBox model) {
        JSONObject extraJson = new JSONObject();
        EventSender.sendEvent("market_click_open", extraJson, model);
        OpenAppResult openAppResult = OpenAppUtils.tryOpenMarket(GlobalInfo.getContext(), model, model.getPackageName());
        String openSource = ToolUtils.getNotEmptyStr(openAppResult.getSource(), "open_market");

        if (openAppResult.getType() == 5) {
            AdAppLinkUtils.onMarketSuccess(openSource, extraJson, model, true);
            return true;
        }
        return false;
    }

    /**
     * Uses the first host while fewer than three failures are counted, then the second. The URL is
     * built when requestComplianceData schedules its task, and retries reuse that same URL. So the
     * switch only affects later requests.
     */
    public String getBaseUrl() {
        return BackendSwitch.url(retryPostCount.get() < 3 ? "https://apps.uniform-api.example" : "https://apps.uniform-api-b.example")
                + "/customer/api/app/uniform";
    }

    /**
     * Prefers the URL stored in OriginUrlCache for the current download URL, so the server is
     * asked about the cached URL when one exists. A missing deep link or empty web URL is reported
     * but does not stop the body. A JSON failure sends whatever fields were put before it.
     */
    public byte[] getRequestBody(ModelBox modelBox) {
        JSONObject body = new JSONObject();
        try {
            String originUrl = OriginUrlCache.getInstance().getOriginUrl(modelBox.getDownloadUrl());
            String downloadUrl = TextUtils.isEmpty(originUrl) ? modelBox.getDownloadUrl() : originUrl;

            body.put("id", String.valueOf(modelBox.getId()));
            body.put("download_url", downloadUrl);
            body.put("package_name", modelBox.getPackageName());
            body.put("call_scene", modelBox.getCallScene());
            body.put("compliance_data", modelBox.getModel().getComplianceData());
            if (modelBox.getModel().getDeepLink() != null) {
                if (TextUtils.isEmpty(modelBox.getModel().getDeepLink().getWebUrl())) {
                    TTDownloaderMonitor.inst().monitorDataError("web_url is null");
                    EventSender.sendUnityEvent(202, modelBox.getId());
                }
                body.put("web_url", modelBox.getModel().getDeepLink().getWebUrl());
            } else {
                TTDownloaderMonitor.inst().monitorDataError("deeplink is null");
                EventSender.sendUnityEvent(201, modelBox.getId());
            }
        } catch (Exception e) {
            EventSender.sendErrorEvent(101, modelBox.getId());
        }
        return body.toString().getBytes();
    }

    /**
     * Returns the stored activity at most once and clears the reference. It may return null if the
     * soft reference was collected.
     */
    public Activity popDialogActivity() {
        if (dialogActivityRef == null) {
            return null;
        }
        Activity activity = dialogActivityRef.get();
        dialogActivityRef = null;
        return activity;
    }

    /**
     * Posts JSON with a timeout argument of 0. Errors feed retryRequest with the same URL and
     * body, and replies go to parseResponse.
     */
    public void postApiByComplianceData(@NonNull ModelBox model, String url, byte[] body) {
        GlobalInfo.getDownloadNetworkFactory().postBody(url, body, "application/json; charset=utf-8", 0, new IHttpCallback() {
            @Override
            public void onError(Throwable e) {
                retryRequest(model, url, body);
            }

            @Override
            public void onResponse(String result) {
                parseResponse(model, result);
            }
        });
    }

    public void pushDialogActivity(Activity activity) {
        dialogActivityRef = new SoftReference<>(activity);
    }

    /**
     * Points the ad model, the origin URL cache, the native model and the handler at the result's
     * replacement URL. Then the result is cached under that URL. Non-ad models return false before
     * any change. If rebinding fails, the model already carries the new URL and the old cache
     * entry is already removed.
     */
    public boolean replaceDownloadUrl(@NonNull ModelBox modelBox, ComplianceResult result) {
        DownloadModel newDownloadModel = ModelManager.getInstance().getDownloadModel(modelBox.getId());
        String downloadUrl = newDownloadModel.getDownloadUrl();
        NativeDownloadModel nativeDownloadModel = ModelManager.getInstance().getNativeDownloadModel(modelBox.getId());
        ComplianceResultCache.getInstance().removeComplianceResult(downloadUrl);

        if (newDownloadModel instanceof AdDownloadModel) {
            ((AdDownloadModel) newDownloadModel).setDownloadUrl(result.getHijackUrl());
            // Records the old URL against the replacement in OriginUrlCache, and records it again
            // under any URL the cache already held for the old one.
            OriginUrlCache.getInstance().putOriginUrl(downloadUrl, result.getHijackUrl());
            if (!TextUtils.isEmpty(OriginUrlCache.getInstance().getOriginUrl(downloadUrl))) {
                OriginUrlCache.getInstance().putOriginUrl(OriginUrlCache.getInstance().getOriginUrl(downloadUrl), result.getHijackUrl());
            }
            if (nativeDownloadModel != null) {
                nativeDownloadModel.setDownloadUrl(result.getHijackUrl());
            }
            if (!DownloadDispatcher.getInstance().reBindHandler(downloadUrl, newDownloadModel)) {
                return false;
            }
            ComplianceResultCache.getInstance().putComplianceResult(result.getHijackUrl(), result);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Entry point for a click. It needs a network factory and a click outside the intercept
     * window. The start time is stored before the task is submitted, so getRequestDuration covers
     * queueing, body building and the network.
     */
    public void requestComplianceData(@NonNull ModelBox model, Context context) {
        this.mContextRef = new WeakReference<>(context);
        if (GlobalInfo.getDownloadNetworkFactory() == null) {
            TTDownloaderMonitor.inst().monitorDataError("getDownloadNetworkFactory == NULL");
            toastMessageWhenAdpDialogUnShown();
            return;
        }

        if (shouldInterceptMistakeClick()) {
            EventSender.sendUnityEvent(205,
                    model.id);
            return;
        }

        requestStartTimeMap.put(model.getDownloadUrl(), System.currentTimeMillis());

        DownloadComponentManager.getInstance().submitCPUTask(new Runnable() {
            @Override
            public void run() {
                postApiByComplianceData(model, getBaseUrl(), getRequestBody(model));
            }
        });
    }

    /**
     * Allows up to six retries, seven posts in all, while the shared counter is below 6. After
     * that it shows a network toast, resets the counter and sends error 107.
     */
    public void retryRequest(ModelBox modelBox, String url, byte[] body) {
        if (retryPostCount.get() < 6) {
            retryPostCount.incrementAndGet();
            postApiByComplianceData(modelBox, url, body);
        } else {
            toastMessageWhenAdpDialogUnShown("当前网络不佳，请稍后再试");
            retryPostCount.set(0);
            EventSender.sendErrorEvent(107, modelBox.getId());
        }
    }

    /**
     * Returns 1 only once, for a model that keeps the id remembered by openDetailLp but now has a
     * different URL on one of the two getBaseUrl hosts. It records the URL pair in OriginUrlCache
     * and clears the remembered state. Every other case returns 0.
     */
    public int shouldMoveListenerToOtherHandler(DownloadModel model) {
        if (beforeJumpDownloadUrl != null
                && model != null
                && !TextUtils.isEmpty(model.getDownloadUrl())) {
            if (!model.getDownloadUrl().equals(beforeJumpDownloadUrl)
                    && beforeJumpDownloadId == model.getId()
                    && (model.getDownloadUrl().startsWith("https://apps.uniform-api.example")
                    || model.getDownloadUrl().startsWith("https://apps.uniform-api-b.example"))) {
                OriginUrlCache.getInstance().putOriginUrl(beforeJumpDownloadUrl, model.getDownloadUrl());
                beforeJumpDownloadUrl = null;
                beforeJumpDownloadId = -1L;
                return 1;
            }
        }
        return 0;
    }

    /**
     * Decides whether a click needs the compliance request. Null inputs, or a model with no
     * compliance data that is neither an ad nor given a positive call scene, skip it. A non-APK
     * mime type matching a NOT_APK_TYPE pattern also skips it unless not_apk_should_request is
     * non-zero. Market download ads always request. A uniform item with ad_lp_should_request_info
     * set to 0 skips. Otherwise the controller decides.
     */
    public boolean shouldRequestComplianceInfo(Context context, DownloadModel model, DownloadController controller, ComplianceDataItem item) {
        this.mContextRef = new WeakReference<>(context);
        if (model == null
                || controller == null
                || (TextUtils.isEmpty(model.getComplianceData())
                && !model.isAd() && model.getCallScene() <= 0)
        ) {
            return false;
        }

        if (item == null) {
            item = new ComplianceDataItem(model.getComplianceData());
        }
        if (!com.ss.android.download.api.utils.ToolUtils.isApkDownloadUrl(model.getDownloadUrl()) && model.getMimeType() != null &&
                DownloadSettingUtils.getSetting(model).optInt("not_apk_should_request") == 0) {
            for (String mimeType : MimeType.NOT_APK_TYPE) {
                // matches() requires the whole mime type to fit the pattern, not just part of it.
                if (Pattern.compile(mimeType).matcher(model.getMimeType()).matches()) {
                    return false;
                }
            }
        }

        if (DownloadHelper.isMarketDownloadAd(model, controller, item)){
            return true;
        }

        if (item.getDownloadUniform() == 1
                && DownloadSettingUtils.getSetting(model).optInt("ad_lp_should_request_info", 1)
                == 0) {
            return false;
        }
        return controller.enableShowComplianceDialog();
    }

    /**
     * Uses the stored context only when one was saved and fix_multi_task_stack_show_dialog is 1
     * (its default). Otherwise it falls back to the delegate activity.
     */
    public void showAppInfoDialog(long id) {
        if (mContextRef != null
                && GlobalInfo.getDownloadSettings().optInt("fix_multi_task_stack_show_dialog", 1) == 1) {
            AppInfoDialogActivity.showAppInfoDialog(mContextRef.get(), id);
        } else {
            TTDelegateActivity.showAppInfoDialog(id);
        }
    }


    /**
     * The icon load runs before the null check, so it happens even when no info is given.
     */
    public void showAppInfoDialogInFeed(JSONObject infoJson, ModelBox model) {
        long id = ComplianceResultCache.getResultId(model.getDownloadUrl());
        BitmapCache.getInstance().loadBitmap(id, model.getId(), model.model.getAppIcon());
        if (infoJson == null) {
            return;
        }
        if (mContextRef != null) {
            AppInfoDialogActivity.showAppInfoDialog(mContextRef.get(), infoJson, model.model.getId(), id);
        } else {
            TTDelegateActivity.showAppInfoDialog(infoJson, model.model.getId(), id);
        }
    }

    /**
     * Runs after the dialog or directly from parseResponse. It looks up the model box again by id,
     * so a URL swapped by replaceDownloadUrl is the one used.
     */
    public void startDownload(long id) {
        ModelBox newModelBox = ModelManager.getInstance().getModelBox(id);
        setMimeTypeToApk(newModelBox);
        DownloadModel newDownloadModel = newModelBox.model;

        String downloadUrl = newDownloadModel != null ? newDownloadModel.getDownloadUrl() : null;

        // With stop_download_when_url_is_market_link at its default of 1, a market URI is not
        // downloaded. It shows a toast and sends error 113.
        if (DownloadSettingUtils.getSetting(newModelBox).optInt("stop_download_when_url_is_market_link", 1) == 1
                && !TextUtils.isEmpty(downloadUrl)
                && MarketUriUtils.isMarketUri(Uri.parse(downloadUrl))) {
            EventSender.sendErrorEvent(113, id);
            toastMessageWhenAdpDialogUnShown();
            return;
        }

        CommonDownloadHandler handler = DownloadDispatcher.getInstance().getCommonDownloadHandler(downloadUrl);
        if (handler != null) {
            handler.innerStartDownload(true, true);
        } else {
            EventSender.sendErrorEvent(112, id);
            TTDownloaderMonitor.inst().monitorPathError("startDownload handler null");
        }
    }

    /**
     * The toast text comes from the ad_lp_not_response_toast setting, with a built-in default.
     */
    public void toastMessageWhenAdpDialogUnShown() {
        String tip = GlobalInfo.getDownloadSettings().optString("ad_lp_not_response_toast", "获取应用信息不全，暂时无法下载");
        toastMessageWhenAdpDialogUnShown(tip);
    }

    /**
     * Posting to the main handler lets callers on any thread, such as the CPU task or the HTTP
     * callback path, show the toast.
     */
    public void toastMessageWhenAdpDialogUnShown(final String toastMsg) {
        DownloadDispatcher.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                GlobalInfo.getDownloadUIFactory().showToastWithDuration(6,
                        GlobalInfo.getContext(), null,
                        toastMsg,
                        null, 0);
            }
        });
    }

    /**
     * Holder class, so the instance is created when getInstance first touches it.
     */
    public static class SingleTonHolder {
        private static AdLpComplianceManager INSTANCE = new AdLpComplianceManager();

        private SingleTonHolder() {
        }
    }
}
