/*
 * Builds download-funnel monitoring events and hands them to TTSlardarMonitor. Each public send
 * method builds a category object (labels) and a metric object (values), usually from the shared
 * DownloadInfo helpers. It then copies event-specific keys from the caller's JSON and passes both
 * to sendEvent. sendEvent merges in base fields taken from InnerUnifyData, and onSlardarEvent
 * forwards the pair only when the "slardar_switch" download setting is non-zero. Several click and
 * storage methods choose a plain or "_detail" event name from the download scene. Settings,
 * context and download models come from GlobalInfo and ModelManager; the class keeps no state of
 * its own besides the shared instance.
 */
package com.ss.android.downloadlib.event;

import android.os.Build;
import android.text.TextUtils;

import com.ss.android.downloadad.api.model.InnerUnifyData;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.compliance.OriginUrlCache;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.optimize.DownloadOptimizationManager;
import com.ss.android.downloadlib.utils.TTSlardarMonitor;
import com.ss.android.download.api.utils.ToolUtils;
import com.ss.android.socialbase.appdownloader.notification.NotificationPermissionHelper;
import com.ss.android.socialbase.appdownloader.util.HarmonyUtils;
import com.ss.android.socialbase.appdownloader.util.RomUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.logger.Logger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.network.NetTrafficManager;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance fields, so each call builds fresh JSON objects and nothing carries over from
 * one event to the next.
 */
public class SlardarEventHandler {

    /**
     * The holder's static field is created when the holder class is first initialized, which
     * happens on the first getInstance call; JVM class initialization runs that creation once.
     */
    public static class SingleTonHolder {
        private static SlardarEventHandler INSTANCE = new SlardarEventHandler();
    }

    /**
     * Every caller gets the same instance created by the holder.
     */
    public static SlardarEventHandler getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Private, so the holder is the only place an instance is made.
     */
    private SlardarEventHandler() {
    }

    /**
     * Last step shared by every event: sendEvent lands here after merging base fields, and the
     * settings check below decides whether anything is reported at all.
     */
    private void onSlardarEvent(String monitorType, JSONObject categoryJo, JSONObject metricJo,
                                JSONObject extraJo) {
        final JSONObject downloadSetting = GlobalInfo.getDownloadSettings();

        // Defaults to 0 when the key is absent, so reporting stays off until the download settings
        // carry a non-zero value; any non-zero value, not just 1, turns it on.
        final int slardarSwitch = downloadSetting.optInt("slardar_switch", 0);
        if (slardarSwitch == 0) {
            return;
        }

        // extraJo is whatever sendEvent passes, which is always null.
        TTSlardarMonitor.getInstance().ttMonitorEvent(monitorType, categoryJo, metricJo, extraJo);
    }

    /**
     * 下载成功
     */
    public void sendSlardarDownloadFinishEvent(JSONObject jsonObject,
                                               InnerUnifyData unifyData, DownloadInfo downloadInfo) {
        // Download-helper category plus download-helper metric: retry, timing, speed and
        // disk-space figures, or two empty objects when downloadInfo is null.
        JSONObject categoryJo = getDownloadCommonCategoryJson(downloadInfo);
        JSONObject metricJo = getDownloadCommonMetricJson(downloadInfo);

        try {
            // Each getX throws JSONException when its key is missing or cannot be converted.
            // Because one try wraps every copy, the first failure skips the remaining keys, but
            // the event is still sent with the common fields and whatever was copied before the
            // failure.
            categoryJo.putOpt("finish_reason", jsonObject.getString("finish_reason"));
            categoryJo.putOpt("finish_from_reserve_wifi", jsonObject.getInt("finish_from_reserve_wifi"));
            categoryJo.putOpt("is_unknown_source_enabled", jsonObject.getInt("is_unknown_source_enabled"));
            categoryJo.putOpt("can_show_notification", jsonObject.getInt("can_show_notification"));
            categoryJo.putOpt("ttmd5_status", jsonObject.getInt("ttmd5_status"));
            categoryJo.putOpt("has_send_download_failed_finally", jsonObject.getInt("has_send_download_failed_finally"));
            categoryJo.putOpt("is_update_download", jsonObject.getInt("is_update_download"));
            categoryJo.putOpt("is_patch_apply_handled", jsonObject.getInt("is_patch_apply_handled"));
            categoryJo.putOpt("origin_mime_type", jsonObject.getString("origin_mime_type"));
            // Failure count goes into the metric object, not the category, alongside the helper's
            // retry counts.
            metricJo.putOpt("download_failed_times", jsonObject.getInt("download_failed_times"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEvent("download_finish", categoryJo, metricJo, unifyData);
    }

    /**
     * 包安装完成
     */
    public void sendSlardarInstallFinishEvent(JSONObject jsonObject, InnerUnifyData unifyData,
                                              DownloadInfo downloadInfo) {
        JSONObject categoryJo = getDownloadCommonCategoryJson(downloadInfo);
        // Install-finish mixes the download category with the click metric helper, so its metrics
        // carry byte counts, title, save path and click time/size rather than the download
        // helper's retry and timing data.
        JSONObject metricJo = getClickCommonMetricJson(downloadInfo);

        try {
            categoryJo.putOpt("scene", jsonObject.getInt("scene"));
            categoryJo.putOpt("is_unknown_source_enabled", jsonObject.getInt("is_unknown_source_enabled"));
            categoryJo.putOpt("is_patch_apply_handled", jsonObject.getInt("is_patch_apply_handled"));
            categoryJo.putOpt("origin_mime_type", jsonObject.getString("origin_mime_type"));
            categoryJo.putOpt("is_update_download", jsonObject.getInt("is_update_download"));
            categoryJo.putOpt("install_after_back_app", jsonObject.getInt("install_after_back_app"));
            // Stored as a string; this method does not parse clean_space_install_params.
            categoryJo.putOpt("clean_space_install_params", jsonObject.getString("clean_space_install_params"));
            categoryJo.putOpt("fail_status", jsonObject.getInt("fail_status"));
            // Only metric key this method adds; any failing copy above it leaves it out.
            metricJo.putOpt("installed_app_name", jsonObject.getString("installed_app_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEvent("install_finish", categoryJo, metricJo, unifyData);
    }

    /**
     * 下载失败
     */
    public void sendSlardarDownloadFailedEvent(JSONObject jsonObject, InnerUnifyData unifyData,
                                               DownloadInfo downloadInfo) {
        // Same two helpers as download-finish; the caller's keys below are added on top of them.
        JSONObject categoryJo = getDownloadCommonCategoryJson(downloadInfo);
        JSONObject metricJo = getDownloadCommonMetricJson(downloadInfo);

        try {
            categoryJo.putOpt("permission_notification", jsonObject.getInt("permission_notification"));
            // getDownloadCommonCategoryJson already wrote network_is_wifi from downloadInfo;
            // putOpt replaces that value with the caller's, so the reported flag is the caller's
            // when this key is present.
            categoryJo.putOpt("network_is_wifi", jsonObject.getInt("network_is_wifi"));
            categoryJo.putOpt("fail_status", jsonObject.getInt("fail_status"));
            categoryJo.putOpt("has_send_download_failed_finally", jsonObject.getInt("has_send_download_failed_finally"));
            categoryJo.putOpt("is_patch_apply_handled", jsonObject.getInt("is_patch_apply_handled"));
            categoryJo.putOpt("origin_mime_type", jsonObject.getString("origin_mime_type"));
            categoryJo.putOpt("is_update_download", jsonObject.getInt("is_update_download"));
            metricJo.putOpt("app_name", jsonObject.getString("app_name"));
            metricJo.putOpt("save_path", jsonObject.getString("save_path"));
            metricJo.putOpt("file_name", jsonObject.getString("file_name"));
            // click_download_time and click_download_size are longs from the caller here, while
            // click events take them from the native model in getClickCommonMetricJson.
            metricJo.putOpt("click_download_time", jsonObject.getLong("click_download_time"));
            metricJo.putOpt("click_download_size", jsonObject.getLong("click_download_size"));
            metricJo.putOpt("fail_msg", jsonObject.getString("fail_msg"));
            metricJo.putOpt("download_failed_times", jsonObject.getInt("download_failed_times"));
            // Read as a double, so a fractional percentage keeps its fraction.
            metricJo.putOpt("download_percent", jsonObject.getDouble("download_percent"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEvent("download_failed", categoryJo, metricJo, unifyData);
    }

    /**
     * 下载最终失败
     */
    public void sendSlardarDownloadFailedFinallyEvent(JSONObject jsonObject, InnerUnifyData unifyData,
                                                      DownloadInfo downloadInfo) {
        // Final failure reuses the download helpers and adds only status, failure and progress
        // keys.
        JSONObject categoryJo = getDownloadCommonCategoryJson(downloadInfo);
        JSONObject metricJo = getDownloadCommonMetricJson(downloadInfo);

        try {
            categoryJo.putOpt("download_status", jsonObject.getInt("download_status"));
            categoryJo.putOpt("fail_status", jsonObject.getInt("fail_status"));
            categoryJo.putOpt("is_update_download", jsonObject.getInt("is_update_download"));
            metricJo.putOpt("fail_msg", jsonObject.getString("fail_msg"));
            metricJo.putOpt("download_failed_times", jsonObject.getInt("download_failed_times"));
            metricJo.putOpt("download_percent", jsonObject.getDouble("download_percent"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEvent("download_failed_finally", categoryJo, metricJo, unifyData);
    }

    /**
     * 下载中取消
     */
    public void sendSlardarDownloadCancelEvent(JSONObject jsonObject, InnerUnifyData unifyData,
                                               DownloadInfo downloadInfo) {
        // Cancel reports the two elapsed times, since the download started and since it was last
        // resumed, next to the helper's timing fields.
        JSONObject categoryJo = getDownloadCommonCategoryJson(downloadInfo);
        JSONObject metricJo = getDownloadCommonMetricJson(downloadInfo);

        try {
            categoryJo.putOpt("fail_status", jsonObject.getInt("fail_status"));
            categoryJo.putOpt("is_update_download", jsonObject.getInt("is_update_download"));
            categoryJo.putOpt("can_show_notification", jsonObject.getInt("can_show_notification"));
            categoryJo.putOpt("has_send_download_failed_finally", jsonObject.getInt("has_send_download_failed_finally"));
            metricJo.putOpt("download_failed_times", jsonObject.getInt("download_failed_times"));
            metricJo.putOpt("download_percent", jsonObject.getDouble("download_percent"));
            metricJo.putOpt("time_from_start_download", jsonObject.getLong("time_from_start_download"));
            metricJo.putOpt("time_from_download_resume", jsonObject.getLong("time_from_download_resume"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEvent("download_cancel", categoryJo, metricJo, unifyData);
    }

    /**
     * 点击
     */
    public void sendSlardarClickEvent(JSONObject jsonObject, InnerUnifyData unifyData) {
        // No helper is used: the category holds only the three caller keys, and the metric is
        // null, so the metric side comes entirely from the base fields sendEvent adds.
        JSONObject categoryJo = new JSONObject();

        try {
            categoryJo.putOpt("permission_notification", jsonObject.getInt("permission_notification"));
            categoryJo.putOpt("download_click_type", jsonObject.getInt("download_click_type"));
            categoryJo.putOpt("network_available", jsonObject.getInt("network_available"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEvent("click", categoryJo, null, unifyData);
    }

    /**
     * 点击开始下载
     */
    public void sendSlardarClickStartEvent(JSONObject jsonObject, InnerUnifyData unifyData,
                                           DownloadInfo downloadInfo) {
        // Click helpers, so the category carries live notification and network flags read at send
        // time, not stored download data.
        JSONObject categoryJo = getClickCommonCategoryJson(downloadInfo);
        JSONObject metricJo = getClickCommonMetricJson(downloadInfo);

        try {
            categoryJo.putOpt("is_update_download", jsonObject.getInt("is_update_download"));
            categoryJo.putOpt("is_patch_apply_handled", jsonObject.getInt("is_patch_apply_handled"));
            categoryJo.putOpt("origin_mime_type", jsonObject.getString("origin_mime_type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Scene 0 sends "click_start" and scene 1 sends "click_start_detail"; any other scene
        // value sends nothing, although the objects above were already built.
        if (unifyData.getDownloadScene() == 0) {
            sendEvent("click_start", categoryJo, metricJo, unifyData);
        } else if (unifyData.getDownloadScene() == 1) {
            sendEvent("click_start_detail", categoryJo, metricJo, unifyData);
        }
    }

    /**
     * 点击安装
     */
    public void sendSlardarClickInstallEvent(JSONObject jsonObject, InnerUnifyData unifyData) {
        // Built from scratch; neither click helper is used for install clicks.
        JSONObject categoryJo = new JSONObject();
        JSONObject metricJo = new JSONObject();

        try {
            categoryJo.putOpt("is_unknown_source_enabled", jsonObject.getInt("is_unknown_source_enabled"));
            metricJo.putOpt("available_space", jsonObject.getLong("available_space"));
            // The caller's "apk_size" key is stored under the name "download_apk_size".
            metricJo.putOpt("download_apk_size", jsonObject.getDouble("apk_size"));
            metricJo.putOpt("available_space_ratio", jsonObject.getDouble("available_space_ratio"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same scene split as the other click events: 0 gives "click_install", 1 gives
        // "click_install_detail", anything else is dropped.
        if (unifyData.getDownloadScene() == 0) {
            sendEvent("click_install", categoryJo, metricJo, unifyData);
        } else if (unifyData.getDownloadScene() == 1) {
            sendEvent("click_install_detail", categoryJo, metricJo, unifyData);
        }
    }

    /**
     * 点击下载继续
     */
    public void sendSlardarClickContinueEvent(InnerUnifyData unifyData, DownloadInfo downloadInfo) {
        // Takes no caller JSON; the event holds only the click helper fields plus the base fields.
        JSONObject categoryJo = getClickCommonCategoryJson(downloadInfo);
        JSONObject metricJo = getClickCommonMetricJson(downloadInfo);

        if (unifyData.getDownloadScene() == 0) {
            sendEvent("click_continue", categoryJo, metricJo, unifyData);
        } else if (unifyData.getDownloadScene() == 1) {
            sendEvent("click_continue_detail", categoryJo, metricJo, unifyData);
        }
    }

    /**
     * 点击暂停
     */
    public void sendSlardarClickPauseEvent(JSONObject jsonObject, InnerUnifyData unifyData,
                                           DownloadInfo downloadInfo) {
        // Pause carries the largest metric set of the click events, mostly timing figures supplied
        // by the caller.
        JSONObject categoryJo = getClickCommonCategoryJson(downloadInfo);
        JSONObject metricJo = getClickCommonMetricJson(downloadInfo);

        try {
            categoryJo.putOpt("fail_status", jsonObject.getInt("fail_status"));
            categoryJo.putOpt("can_show_notification", jsonObject.getInt("can_show_notification"));
            metricJo.putOpt("time_after_click", jsonObject.getLong("time_after_click"));
            metricJo.putOpt("download_length", jsonObject.getLong("download_length"));
            // Read as a long here, while the install-click methods store a double under the same
            // name.
            metricJo.putOpt("download_apk_size", jsonObject.getLong("download_apk_size"));
            metricJo.putOpt("click_pause_times", jsonObject.getInt("click_pause_times"));
            metricJo.putOpt("download_percent", jsonObject.getDouble("download_percent"));
            metricJo.putOpt("time_from_start_download", jsonObject.getLong("time_from_start_download"));
            metricJo.putOpt("time_from_download_resume", jsonObject.getLong("time_from_download_resume"));
            metricJo.putOpt("download_failed_times", jsonObject.getInt("download_failed_times"));
            metricJo.putOpt("first_speed_time", jsonObject.getLong("first_speed_time"));
            metricJo.putOpt("all_connect_time", jsonObject.getLong("all_connect_time"));
            metricJo.putOpt("download_prepare_time", jsonObject.getLong("download_prepare_time"));
            metricJo.putOpt("download_time", jsonObject.getLong("download_time"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Scene 0 sends "click_pause" and scene 1 sends "click_pause_detail"; other scenes send
        // nothing.
        if (unifyData.getDownloadScene() == 0) {
            sendEvent("click_pause", categoryJo, metricJo, unifyData);
        } else if (unifyData.getDownloadScene() == 1) {
            sendEvent("click_pause_detail", categoryJo, metricJo, unifyData);
        }
    }

    /**
     * 打开应用 applink
     */
    public void sendSlardarDeepLinkAppOpenEvent(JSONObject jsonObject, InnerUnifyData unifyData) {
        // Deep-link app opens carry only the link source as a label and the opened URL as a value.
        JSONObject categoryJo = new JSONObject();
        JSONObject metricJo = new JSONObject();

        try {
            categoryJo.putOpt("applink_source", jsonObject.getString("applink_source"));
            metricJo.putOpt("open_url", jsonObject.getString("open_url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEvent("deeplink_app_open", categoryJo, metricJo, unifyData);
    }

    /**
     * 打开应用下载落地页 applink
     */
    public void sendSlardarDeepLinkUrlOpenEvent(JSONObject jsonObject, InnerUnifyData unifyData) {
        // Same keys as the app-open event; only the event name differs.
        JSONObject categoryJo = new JSONObject();
        JSONObject metricJo = new JSONObject();

        try {
            categoryJo.putOpt("applink_source", jsonObject.getString("applink_source"));
            metricJo.putOpt("open_url", jsonObject.getString("open_url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEvent("deeplink_url_open", categoryJo, metricJo, unifyData);
    }

    /**
     * 打开应用市场成功
     */
    public void sendSlardarMarketOpenSuccessEvent(JSONObject jsonObject, InnerUnifyData unifyData) {
        // Only category keys; metric is null and gets only the base fields.
        JSONObject categoryJo = new JSONObject();

        try {
            categoryJo.putOpt("applink_source", jsonObject.getString("applink_source"));
            categoryJo.putOpt("ttdownloader_type", jsonObject.getString("ttdownloader_type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEvent("market_open_success", categoryJo, null, unifyData);
    }

    /**
     * 打开应用市场失败
     */
    public void sendSlardarMarketOpenFailed(JSONObject jsonObject, InnerUnifyData unifyData) {
        // The numeric error code becomes a category label and the market URL becomes a metric
        // value.
        JSONObject categoryJo = new JSONObject();
        JSONObject metricJo = new JSONObject();

        try {
            categoryJo.putOpt("error_code", jsonObject.getInt("error_code"));
            metricJo.putOpt("market_url", jsonObject.getString("market_url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEvent("market_open_failed", categoryJo, metricJo, unifyData);
    }

    /**
     * 点击打开应用市场
     */
    public void sendSlardarMarketClickOpenEvent(JSONObject jsonObject, InnerUnifyData unifyData) {
        // Category is null here, so the category side holds only the base fields.
        JSONObject metricJo = new JSONObject();

        try {
            metricJo.putOpt("market_url", jsonObject.getString("market_url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEvent("market_click_open", null, metricJo, unifyData);
    }

    /**
     * 通知栏点击
     */
    public void sendSlardarDownloadNotificationClick(InnerUnifyData unifyData) {
        // The notification click, continue and pause events pass both objects as null, so they
        // contain only the base fields built from unifyData.
        sendEvent("download_notification_click", null, null, unifyData);
    }

    /**
     * 通知栏下载继续
     */
    public void sendSlardarDownloadNotificationContinue(InnerUnifyData unifyData) {
        sendEvent("download_notification_continue", null, null, unifyData);
    }

    /**
     * 通知栏暂停
     */
    public void sendSlardarDownloadNotificationPause(InnerUnifyData unifyData) {
        sendEvent("download_notification_pause", null, null, unifyData);
    }

    /**
     * 通知栏安装
     */
    public void sendSlardarDownloadNotificationInstall(JSONObject jsonObject, InnerUnifyData unifyData) {
        // Same three space keys as the install click, including storing "apk_size" as
        // "download_apk_size", but with no category keys.
        JSONObject metricJo = new JSONObject();

        try {
            metricJo.putOpt("available_space", jsonObject.getLong("available_space"));
            metricJo.putOpt("download_apk_size", jsonObject.getDouble("apk_size"));
            metricJo.putOpt("available_space_ratio", jsonObject.getDouble("available_space_ratio"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEvent("download_notification_install", null, metricJo, unifyData);
    }

    /**
     * 延迟安装
     */
    public void sendSlardarDelayInstallEvent(String installMode, long nativeDownloadId) {
        // installMode is used directly as the event name. The native download model for the id is
        // preferred; when it is null, the model box for the same id is passed instead as the unify
        // data.
        NativeDownloadModel downloadModel = ModelManager.getInstance().getNativeDownloadModel(nativeDownloadId);
        if (downloadModel != null) {
            sendEvent(installMode, null, null, downloadModel);
        } else {
            sendEvent(installMode, null, null, ModelManager.getInstance().getModelBox(nativeDownloadId));
        }
    }

    /**
     * 存储拒绝
     */
    public void sendSlardarStorageDenyEvent(InnerUnifyData unifyData) {
        // Empty objects still go through sendEvent, so the event carries only the base fields;
        // scene 0 sends "storage_deny", 1 sends "storage_deny_detail", other scenes send nothing.
        JSONObject categoryJo = new JSONObject();
        JSONObject metricJo = new JSONObject();

        if (unifyData.getDownloadScene() == 0) {
            sendEvent("storage_deny", categoryJo, metricJo, unifyData);
        } else if (unifyData.getDownloadScene() == 1) {
            sendEvent("storage_deny_detail", categoryJo, metricJo, unifyData);
        }
    }

    /**
     * 发射事件
     */
    public void sendEvent(String event_type, JSONObject categoryJo, JSONObject metricJo, InnerUnifyData unifyData) {
        // The base category and metric are rebuilt on every call from unifyData and merged with
        // the event's own objects by ToolUtils.mergeJson. The merged pair then goes to
        // onSlardarEvent with a null extra.
        categoryJo = ToolUtils.mergeJson(categoryJo, getBaseCategoryJson(unifyData));
        metricJo = ToolUtils.mergeJson(metricJo, getBaseMetricJson(unifyData));
        onSlardarEvent(event_type, categoryJo, metricJo, null);
    }

    /**
     * 公共 general 分类
     */
    private JSONObject getBaseCategoryJson(InnerUnifyData unifyData) {
        // Keys shared by every event's category: the unify data's extras, device and ROM facts,
        // scene and mode values, and compliance labels when present.
        JSONObject jsonObject = new JSONObject();
        try {
            // Both extra objects are copied first. The fixed keys below are written afterwards
            // with putOpt, which replaces a same-named key from the extras.
            ToolUtils.copyJson(unifyData.getExtra(), jsonObject);
            ToolUtils.copyJson(unifyData.getEventExtra(), jsonObject);
            jsonObject.putOpt("android_int", Build.VERSION.SDK_INT);
            jsonObject.putOpt("funnel_type", unifyData.getFunnelType());
            jsonObject.putOpt("os", RomUtils.getOs());
            jsonObject.putOpt("call_scene", unifyData.getCallScene());
            jsonObject.putOpt("download_scene", unifyData.getDownloadScene());
            jsonObject.putOpt("download_mode", unifyData.getDownloadMode());
            // 1 when the download settings object has at least one key and 2 when it is empty,
            // matching the 1/2 flag coding used elsewhere.
            jsonObject.putOpt("settings_enable", GlobalInfo.getDownloadSettings().length() > 0 ? 1 : 2);
            // The three compliance labels are added only when a compliance item exists; otherwise
            // the keys are absent rather than empty.
            if (unifyData.getComplianceItem() != null) {
                jsonObject.putOpt("biz_type", unifyData.getComplianceItem().getBizType());
                jsonObject.putOpt("appstore_permit", unifyData.getComplianceItem().getAppStorePermit());
                jsonObject.putOpt("download_uniform", unifyData.getComplianceItem().getDownloadUniform());
            }
            // Harmony flags are appended only when the ROM reports itself as Harmony, so other
            // devices never carry these keys.
            if (RomUtils.isHarmony()) {
                appendCategoryHarmonyOsInfo(jsonObject);
            }
        } catch (Exception e) {
            // Any exception is reported to the TT monitor under this method's name. The object is
            // still returned with whatever keys were written before the failure.
            GlobalInfo.getTTMonitor().monitorException(e, "getBaseCategoryJson");
        }

        return jsonObject;
    }

    /**
     * 公共 general 指标
     */
    private JSONObject getBaseMetricJson(InnerUnifyData unifyData) {
        // Keys shared by every event's metric: download URL, package name, ROM name and version,
        // plus id and origin URL in the compliance case.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("download_url", unifyData.getDownloadUrl());
            jsonObject.putOpt("package_name", unifyData.getPackageName());
            jsonObject.putOpt("rom_name", RomUtils.getName());
            jsonObject.putOpt("rom_version", RomUtils.getVersion());
            if (unifyData.getComplianceItem() != null) {
                // id is reported only with a compliance item. The origin URL is looked up by
                // download URL and added only when the cache returns a non-empty string.
                jsonObject.putOpt("id", unifyData.getId());
                final String originUrl = OriginUrlCache.getInstance().getOriginUrl(unifyData.getDownloadUrl());
                if (!TextUtils.isEmpty(originUrl)) {
                    jsonObject.putOpt("origin_url", originUrl);
                }
            }
            // Harmony version fields go to the metric side, while the Harmony mode flags go to the
            // category side.
            if (RomUtils.isHarmony()) {
                appendMetricHarmonyOsInfo(jsonObject);
            }
        } catch (Exception e) {
            // Same handling as the category builder: reported under this method's name, with
            // partial contents kept.
            GlobalInfo.getTTMonitor().monitorException(e, "getBaseMetricJson");
        }

        return jsonObject;
    }

    /**
     * getClickCommonCategoryJson
     * 点击事件的公共 Category 字段
     */
    private JSONObject getClickCommonCategoryJson(DownloadInfo downloadInfo) {
        JSONObject categoryJo = new JSONObject();
        try {
            // A null downloadInfo skips only network quality and status; the three device flags
            // below are still written.
            if (downloadInfo != null) {
                categoryJo.putOpt("network_quality", downloadInfo.getNetworkQuality());
                categoryJo.putOpt("download_status", downloadInfo.getRealStatus());
            }
            // Flags use 1 for true and 2 for false. For example, with notifications off and Wi-Fi
            // on, permission_notification is 2 and network_is_wifi is 1.
            categoryJo.putOpt("permission_notification", NotificationPermissionHelper.isNotificationEnabled() ? 1 : 2);
            categoryJo.putOpt("download_click_type", DownloadUtils.isNetworkConnected(GlobalInfo.getContext()) ? 1 : 2);
            categoryJo.putOpt("network_is_wifi", DownloadUtils.isWifi(GlobalInfo.getContext()) ? 1 : 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return categoryJo;
    }

    /**
     * getClickCommonMetricJson
     * 点击事件的公共 Metric 字段
     */
    private JSONObject getClickCommonMetricJson(DownloadInfo downloadInfo) {
        JSONObject metricJo = new JSONObject();
        try {
            // With a null downloadInfo this returns an empty object, and the event's metrics come
            // only from the base fields and the caller.
            if (downloadInfo != null) {
                metricJo.putOpt("total_bytes", downloadInfo.getTotalBytes());
                metricJo.putOpt("cur_bytes", downloadInfo.getCurBytes());
                metricJo.putOpt("chunk_count", downloadInfo.getChunkCount());
                metricJo.putOpt("app_name", downloadInfo.getTitle());
                metricJo.putOpt("save_path", downloadInfo.getSavePath());
                metricJo.putOpt("file_name", downloadInfo.getName());

                // The native model is looked up by the download info id. When none exists,
                // click_download_time and click_download_size are left out rather than reported as
                // zero.
                NativeDownloadModel nativeDownloadModel =
                        ModelManager.getInstance().getNativeModelByInfoId(downloadInfo.getId());
                if (nativeDownloadModel != null) {
                    metricJo.putOpt("click_download_time", nativeDownloadModel.getClickDownloadTime());
                    metricJo.putOpt("click_download_size", nativeDownloadModel.getClickDownloadSize());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return metricJo;
    }

    /**
     * getDownloadCommonCategoryJson
     * 下载的公共 Category 字段
     */
    private JSONObject getDownloadCommonCategoryJson(DownloadInfo downloadInfo) {

        JSONObject jsonObject = new JSONObject();

        // A null downloadInfo yields an empty object, and sendEvent still adds the base fields.
        if (downloadInfo == null) {
            return jsonObject;
        }

        try {
            jsonObject.put("network_quality", downloadInfo.getNetworkQuality());
            // Reports the name of the current network quality constant from NetTrafficManager,
            // next to the quality stored on the download.
            jsonObject.put("current_network_quality", NetTrafficManager.getInstance().getCurrentNetworkQuality().name());
            // This helper codes flags as 1/0, unlike the 1/2 coding in the click helper and the
            // base fields, so the same key can carry different codes depending on which helper
            // built it.
            jsonObject.put("network_is_wifi", downloadInfo.isOnlyWifi() ? 1 : 0);
            jsonObject.put("need_https_degrade", downloadInfo.isNeedHttpsToHttpRetry() ? 1 : 0);
            jsonObject.put("https_degrade_retry_used", downloadInfo.isHttpsToHttpRetryUsed() ? 1 : 0);
            jsonObject.put("need_retry_delay", downloadInfo.isNeedRetryDelay() ? 1 : 0);
            jsonObject.put("backup_url_used", downloadInfo.isBackUpUrlUsed() ? 1 : 0);
            jsonObject.put("need_independent_process", downloadInfo.isNeedIndependentProcess() ? 1 : 0);
            jsonObject.put("chunk_downgrade_retry_used", downloadInfo.isChunkDowngradeRetryUsed() ? 1 : 0);
            jsonObject.put("need_chunk_downgrade_retry", downloadInfo.isNeedChunkDowngradeRetry() ? 1 : 0);
            jsonObject.put("preconnect_level", downloadInfo.getPreconnectLevel());
            jsonObject.put("rw_concurrent", downloadInfo.isRwConcurrent() ? 1 : 0);
            // Nested try, so a failing foreground-service query only drops
            // is_download_service_foreground; mime type, network and status code are still
            // written.
            try {
                jsonObject.put("is_download_service_foreground", Downloader.getInstance(GlobalInfo.getContext()).isDownloadServiceForeground(downloadInfo.getId()) ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonObject.put("mime_type", downloadInfo.getMimeType());
            jsonObject.put("network_available", DownloadUtils.isNetworkConnected(GlobalInfo.getContext()) ? 1 : 2);
            jsonObject.put("status_code", downloadInfo.getHttpStatusCode());

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * getDownloadCommonMetricJson
     * 下载的公共 Metric 字段
     */
    private JSONObject getDownloadCommonMetricJson(DownloadInfo downloadInfo) {

        JSONObject jsonObject = new JSONObject();

        if (downloadInfo == null) {
            return jsonObject;
        }

        try {
            jsonObject.put("download_id", downloadInfo.getId());
            jsonObject.put("name", downloadInfo.getName());
            jsonObject.put("cur_bytes", downloadInfo.getCurBytes());
            jsonObject.put("total_bytes", downloadInfo.getTotalBytes());
            jsonObject.put("chunk_count", downloadInfo.getChunkCount());
            jsonObject.put("retry_count", downloadInfo.getRetryCount());
            jsonObject.put("cur_retry_time", downloadInfo.getCurRetryTime());
            // Writes an empty string when no head-connection exception was recorded, so the key is
            // always present.
            jsonObject.put("head_connection_error_msg", downloadInfo.getHeadConnectionException() != null ? downloadInfo.getHeadConnectionException() : "");
            jsonObject.put("total_retry_count", downloadInfo.getTotalRetryCount());
            jsonObject.put("cur_retry_time_in_total", downloadInfo.getCurRetryTimeInTotal());
            // Restart count is looked up by download URL in the optimization manager, not by
            // download id.
            jsonObject.put("clear_space_restart_times", DownloadOptimizationManager.getInstance().getRestartTaskTimes(downloadInfo.getUrl()));
            jsonObject.put("real_download_time", downloadInfo.getRealDownloadTime());
            jsonObject.put("first_speed_time", downloadInfo.getFirstSpeedTime());
            jsonObject.put("all_connect_time", downloadInfo.getAllConnectTime());
            jsonObject.put("download_prepare_time", downloadInfo.getDownloadPrepareTime());
            // Sum of real download, connect and prepare times. For example, 8000 + 500 + 300 gives
            // 8800, while real_download_time alone stays 8000.
            jsonObject.put("download_time", downloadInfo.getRealDownloadTime() + downloadInfo.getAllConnectTime() + downloadInfo.getDownloadPrepareTime());
            jsonObject.put("failed_resume_count", downloadInfo.getFailedResumeCount());
            jsonObject.put("expect_file_length", downloadInfo.getExpectFileLength());
            jsonObject.put("retry_schedule_count", downloadInfo.getRetryScheduleCount());

            // Bytes become MB by dividing by 1024 * 1024, and the real download time becomes
            // seconds by dividing by 1000. For example, 52428800 bytes and 10000 give 50 MB over
            // 10 s, so download_speed is 5.0 MB/s.
            final double downloadSize = downloadInfo.getCurBytes() / (1024d * 1024d);
            final double downloadTime = downloadInfo.getRealDownloadTime() / (1000.0d);
            // Both values must be positive, so a download with no bytes or no recorded time never
            // divides by zero and simply omits download_speed.
            if (downloadSize > 0 && downloadTime > 0) {
                final double downloadSpeed = downloadSize / downloadTime;
                try {
                    // Failures here are ignored, so an unreportable speed leaves the key out
                    // without stopping the keys below.
                    jsonObject.put("download_speed", downloadSpeed);
                } catch (Exception e) {
                }
                Logger.d("ToolUtils", "download speed : " + downloadSpeed + "MB/s");
            }

            // available_space is reported through ToolUtils.getReportableSpaceMB, while the ratio
            // below uses the raw byte count.
            long availableSpace = ToolUtils.getExternalAvailableSpaceBytes(0L);
            long totalBytes = downloadInfo.getTotalBytes();
            jsonObject.put("available_space", ToolUtils.getReportableSpaceMB(availableSpace));
            // For example, total bytes of 104857600 give an apk_size of 100.0.
            jsonObject.put("apk_size", totalBytes / (1024d * 1024d)); // 转为 MB
            // Raw bytes over raw bytes. For example, 2147483648 available and 104857600 total give
            // a ratio of 20.48; the key is omitted when either value is zero or negative.
            if (availableSpace > 0 && totalBytes > 0) {
                jsonObject.put("available_space_ratio", availableSpace / (double) totalBytes);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Appends Harmony mode flags coded 1/2; any exception is printed and leaves the keys written
     * so far.
     */
    private static void appendCategoryHarmonyOsInfo(JSONObject jsonObject) {
        try {
            jsonObject.putOpt("harmony_pure_mode", HarmonyUtils.isPureEnhancedModeOpened(GlobalInfo.getContext()) ? 1 : 2);
            jsonObject.putOpt("harmony_pure_mode_enable", HarmonyUtils.checkPureModeEnabled() ? 1 : 2);
            jsonObject.putOpt("harmony_pure_enhanced_mode", HarmonyUtils.isPureEnhancedModeOpened(GlobalInfo.getContext()) ? 1 : 2);
            jsonObject.putOpt("harmony_pure_enhanced_mode_enable", HarmonyUtils.checkPureEnhancedModeEnabled() ? 1 : 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends Harmony version strings to the metric object; any exception is printed and leaves
     * the keys written so far.
     */
    private static void appendMetricHarmonyOsInfo(JSONObject jsonObject) {
        try {
            jsonObject.putOpt("harmony_api_version", HarmonyUtils.getHarmonyApiVersion());
            jsonObject.putOpt("harmony_release_type", HarmonyUtils.getHarmonyReleaseType());
            jsonObject.putOpt("harmony_build_version", HarmonyUtils.getHarmonyBuildVersion());
            jsonObject.putOpt("harmony_version", HarmonyUtils.getHarmonyVersion());
            jsonObject.putOpt("harmony_display_version", HarmonyUtils.getHarmonyDisplayVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
