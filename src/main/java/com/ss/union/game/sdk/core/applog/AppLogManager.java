/*
 * Wraps the AppLog analytics library behind the interface it implements. init configures a main
 * AppLog instance and a second instance, starting both unless remote config turns AppLog off, and
 * registers observers whose callbacks feed back into this singleton. Device and install ID updates
 * from AppLogDataObserver are moved to the main thread and de-duplicated against the cached did
 * and iid before reaching ID listeners. The OAID observer caches its value and serves each OAID
 * listener once, and AB-config updates are fanned out as JSON strings. The remaining methods
 * forward events and user header fields to AppLog.
 */
package com.ss.union.game.sdk.core.applog;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IAppLogInstance;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;

import app.util.ActivityUtils;
import app.util.MainThread2;
import internal.game.sdk.shared.base.core.applog.PaymentFlags;
import internal.game.sdk.shared.base.core.applog.log.SdkLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppLogManager implements PaymentFlags {
    private static final String LOCAL_APP_ID_KEY = "local_app_id";
    private static final String IS_ADULT_KEY = "is_adult";
    private static final String OPEN_ID_KEY = "open_id";
    private static final String HEADER_KEY = "lgsdk_header";
    /**
     * Created eagerly at class load, so every caller shares the same listener lists and cached
     * IDs.
     */
    private static AppLogManager instance = new AppLogManager();
    private final List<AppLogIdUpdateListener> idUpdateListeners = new ArrayList<>();
    private final List<AppLogOaidListener> oaidListeners = new ArrayList<>();
    private final List<AppLogAbConfigGetListener> abConfigListeners = new ArrayList<>();
    /**
     * Set only by the OAID observer when a non-empty id arrives, and used by registerOaidListener
     * to answer late listeners at once.
     */
    private String oaid;
    /**
     * Last did and iid seen by notifyIdChanged, stored even when no listener is registered, so
     * registerIdUpdateListener can answer new listeners from them.
     */
    private String did;
    private String iid;

    public static AppLogManager getInstance() {
        return instance;
    }

    @Override
    public String getDid() {
        return AppLog.getDid();
    }

    @Override
    public String getIid() {
        return AppLog.getIid();
    }

    @Override
    public String getUserID() {
        return AppLog.getUserID();
    }

    private void notifyIdChanged() {
        // id没有变化的时候过滤
        if (AppLog.getDid().equals(did) && AppLog.getIid().equals(iid)) {
            return;
        }

        // The cache is updated before the listener check, so IDs that arrive while nobody listens
        // are still served to later registrations.
        did = AppLog.getDid();
        iid = AppLog.getIid();

        if (idUpdateListeners.size() <= 0) {
            return;
        }


        // Iterating over an array copy lets a listener unregister itself inside onIdChanged. ID
        // listeners stay registered and hear every later change.
        AppLogIdUpdateListener[] listeners =
                idUpdateListeners.toArray(new AppLogIdUpdateListener[0]);
        for (AppLogIdUpdateListener listener : listeners) {
            listener.onIdChanged(AppLog.getDid(), AppLog.getIid());
        }
    }

    private void notifyOaidLoaded(String oaid) {
        if (oaidListeners.size() <= 0) {
            return;
        }

        // The copy is taken before the list is cleared, so each listener pending here is called
        // exactly once and must register again to hear a later value.
        AppLogOaidListener[] listeners =
                oaidListeners.toArray(new AppLogOaidListener[0]);

        // 已加载完成了，清理掉
        oaidListeners.clear();

        for (AppLogOaidListener listener : listeners) {
            listener.onOaidLoaded(oaid);
        }
    }

    @Override
    public void init(Context context, String appId, String channel, boolean debuggable) {
        try {
            SdkLogger.log("appLog init() -- start：" + appId + ",appLogChannel:" + channel
                    + ",enablePlaySession:" + debuggable);
            // 初始化游戏 AppLog
            InitConfig appLogConfig = new InitConfig(appId, channel);
            // Play session tracking follows the debuggable flag. AB tests and auto start are on,
            // and the library's own monitoring is off.
            appLogConfig.setEnablePlay(debuggable);
            appLogConfig.setAbEnable(true);
            appLogConfig.setAutoStart(true);
            appLogConfig.enableDeferredALink();
            appLogConfig.setMonitorEnabled(false);
            appLogConfig.setLogger(new ILogger() {
                @Override
                public void log(String msg, Throwable throwable) {
                    SdkLogger.log("msg" + msg +
                            " throwable ：" + android.util.Log.getStackTraceString(throwable));
                }
            });
            // Observers are attached before AppLog.init, and even when AppLog is disabled, so they
            // are in place before any ID or OAID can load.
            AppLog.addDataObserver(new AppLogDataObserver());
            AppLog.setOaidObserver(new AppLogOaidObserver());

            if (SdkServiceConfig.getDefault().coreComponentConfig.appLogDisabled) {
                // 远程配置关闭了AppLog
                SdkLogger.log("code = 200001---msg = 线上关闭Applog");
            } else {
                AppLog.init(context, appLogConfig, ActivityUtils.getTopActivity());

                SdkLogger.log("appLog init() -- done");
            }

            // 初始化第二个 AppLog 实例
            InitConfig appLogConfig2 = new InitConfig("<APPLOG_APP_ID>",
                    channel);
            // The second instance gets its own app ID with the same channel and debug flag. It has
            // no deferred link and no observers, so its IDs never reach the listeners here.
            IAppLogInstance appLog2 = AppLog.newInstance();
            appLogConfig2.setEnablePlay(debuggable);
            appLogConfig2.setAbEnable(true);
            appLogConfig2.setAutoStart(true);
            appLogConfig2.setMonitorEnabled(false);
            appLogConfig2.setLogger(new ILogger() {
                @Override
                public void log(String msg, Throwable throwable) {
                    SdkLogger.log("msg" + msg +
                            " throwable ：" + android.util.Log.getStackTraceString(throwable));
                }
            });

            // The disable flag is read again here, and when it is set neither instance is
            // initialized.
            if (SdkServiceConfig.getDefault().coreComponentConfig.appLogDisabled) {
                // 远程配置关闭了AppLog
                SdkLogger.log("code = 200001---msg = 线上关闭Applog");
            } else {
                appLog2.init(context, appLogConfig2);
                SdkLogger.log("appLogInst init() -- done");
            }

        } catch (Exception e) {
            // Any exception during setup is logged and swallowed, so init never throws, and a
            // failure before this point leaves the second instance uninitialized.
            SdkLogger.log("appLog init fail " + android.util.Log.getStackTraceString(e));
        }
    }

    private void checkNotifyIdChange() {
        MainThread2.post(new Runnable() {
            @Override
            public void run() {
                // Both IDs must be non-empty before listeners are told, so a callback with only
                // one of them is ignored until a later one completes the pair. notifyIdChanged is
                // reached only through this posted task.
                if (!TextUtils.isEmpty(AppLog.getDid()) && !TextUtils.isEmpty(AppLog.getIid())) {
                    notifyIdChanged();
                }
            }
        });
    }

    @Override
    public void onEventV3(String eventName, JSONObject eventData) {
        AppLog.onEventV3(eventName, eventData);
    }

    @Override
    public void onEventV3(String eventName, String eventData) {
        JSONObject eventJson;
        try {
            // Invalid JSON is logged and the event is dropped rather than sent without data, e.g.
            // "{\"level\":3}" is sent but "level=3" is not.
            eventJson = new JSONObject(eventData);
        } catch (Exception e) {
            SdkLogger.log("onEventV3 StringToJSONObject fail:eventName:" + eventName + "extra:" + eventData
                    + " error " + android.util.Log.getStackTraceString(e));
            return;
        }
        AppLog.onEventV3(eventName, eventJson);
    }

    @Override
    public String getVersion() {
        return "6.15.2";
    }

    @Override
    public void registerAbConfigGetListener(final AppLogAbConfigGetListener listener) {
        if (listener == null) {
            return;
        }
        abConfigListeners.add(listener);
    }

    @Override
    public void registerIdUpdateListener(final AppLogIdUpdateListener listener) {
        if (listener == null) {
            return;
        }

        if (SdkServiceConfig.getDefault().coreComponentConfig.appLogDisabled) {
            // 远程配置关闭了AppLog
            SdkLogger.log("code = 200001---msg = 线上关闭Applog");
            // With AppLog disabled, the listener is answered at once with empty IDs and is not
            // stored.
            listener.onIdChanged("", "");
            return;
        }
        // Before both IDs are known the listener is queued for notifyIdChanged. Afterwards it gets
        // the cached pair at once and is not stored, so it will not hear later ID changes.
        if (TextUtils.isEmpty(did) || TextUtils.isEmpty(iid)) {
            idUpdateListeners.add(listener);
        } else {
            listener.onIdChanged(did, iid);
        }
    }

    @Override
    public void registerOaidListener(final AppLogOaidListener listener) {
        oaidListeners.add(listener);
        // 如果已经加载了，立刻回调
        if (!TextUtils.isEmpty(oaid)) {
            // notifyOaidLoaded clears the whole list after the calls, so a listener added after
            // the OAID loaded is called once and then removed.
            notifyOaidLoaded(oaid);
        }
    }

    @Override
    public void unRegisterAbConfigGetListener(AppLogAbConfigGetListener listener) {
        if (listener == null) {
            return;
        }
        abConfigListeners.remove(listener);
    }

    @Override
    public void unRegisterIdUpdateListener(final AppLogIdUpdateListener listener) {
        if (listener == null) {
            return;
        }
        idUpdateListeners.remove(listener);
    }

    @Override
    public void unRegisterOaidListener(final AppLogOaidListener listener) {
        oaidListeners.remove(listener);
    }

    /**
     * 更新设备实名信息
     */
    @Override
    public void updateDeviceAdultInfo(boolean isAdult, String localAppId) {
        try {
            JSONObject lgSdkHeader = new JSONObject();
            // Adult status is sent as 1 or 0 under lgsdk_header, e.g. true with local app id "123"
            // gives {lgsdk_header: {is_adult: 1, local_app_id: "123"}}.
            lgSdkHeader.put(IS_ADULT_KEY, isAdult ? 1 : 0);
            lgSdkHeader.put(LOCAL_APP_ID_KEY, localAppId);

            Map<String, Object> header = new HashMap<>();
            header.put(HEADER_KEY, lgSdkHeader);

            AppLog.setHeaderInfo(header);

        } catch (Throwable e) {
            SdkLogger.log("设备成年信息AppLog同步失败 " + android.util.Log.getStackTraceString(e));
        }
    }

    /**
     * 更新用户信息
     */
    @Override
    public void updateUserInfo(String openId, String uid, boolean isAdult, String localAppId) {
        try {
            JSONObject header = new JSONObject();
            // open_id is added only when non-empty, while is_adult and local_app_id are always
            // written in the same form as updateDeviceAdultInfo.
            if (!TextUtils.isEmpty(openId)) {
                header.put(OPEN_ID_KEY, openId);
            }
            header.put(IS_ADULT_KEY, isAdult ? 1 : 0);
            header.put(LOCAL_APP_ID_KEY, localAppId);

            Map<String, Object> lgsdkHeader = new HashMap<>();
            lgsdkHeader.put(HEADER_KEY, header);
            AppLog.setHeaderInfo(lgsdkHeader);

        } catch (Throwable e) {
            SdkLogger.log("用户成年信息AppLog同步失败 " + android.util.Log.getStackTraceString(e));
        }
    }

    public class AppLogDataObserver implements IDataObserver {

        @Override
        public void onIdLoaded(String did, String iid, String ssid) {
            SdkLogger.log("onIdLoaded did:" + did + " iid:" + iid + " ssid:" + ssid);
            // Both ID callbacks go through checkNotifyIdChange, whose comparison with the cached
            // pair turns repeated reports of the same IDs into at most one notification.
            checkNotifyIdChange();
        }

        @Override
        public void onRemoteAbConfigGet(boolean isChanged, final JSONObject abConfig) {
            if (abConfig == null) {
                return;
            }
            // abConfigListeners is iterated over a snapshot on the main thread, so a listener can
            // unregister itself during the callback.
            MainThread2.post(new Runnable() {
                @Override
                public void run() {
                    AppLogAbConfigGetListener[] listeners =
                            abConfigListeners.toArray(new AppLogAbConfigGetListener[0]);
                    for (AppLogAbConfigGetListener listener : listeners) {
                        // toString runs per listener, so each one receives the config as a JSON
                        // string rather than the JSONObject itself.
                        listener.onRemoteAbConfigGet(isChanged, abConfig.toString());
                    }
                }
            });
        }

        @Override
        public void onRemoteConfigGet(boolean isChanged, JSONObject config) {
        }

        @Override
        public void onRemoteIdGet(boolean isChanged, String oldDid, String did, String oldIid,
                                  String iid, String oldSsid, String ssid) {
            SdkLogger.log(
                    "changed: " + isChanged + " onIdChanged did:" + oldDid + " newDid:" + did +
                            " iid:" + oldIid + " newIid:" + iid + " ssid:" + oldSsid + " newSsid:" + ssid);
            checkNotifyIdChange();
        }

        @Override
        public void onAbVidsChange(String abvids, String expids) {
        }
    }

    public class AppLogOaidObserver implements IOaidObserver {
        @Override
        public void onOaidLoaded(Oaid oaid) {
            SdkLogger.log("oaid: " + (oaid != null ? oaid.id : null));
            // A null or empty id is logged but neither cached nor passed on, so pending OAID
            // listeners keep waiting.
            if (oaid != null && !TextUtils.isEmpty(oaid.id)) {
                AppLogManager.this.oaid = oaid.id;
                notifyOaidLoaded(oaid.id);
            }
        }

    }
}
