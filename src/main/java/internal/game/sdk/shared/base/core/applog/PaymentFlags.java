package internal.game.sdk.shared.base.core.applog;

import android.content.Context;

import com.ss.union.game.sdk.core.applog.AppLogAbConfigGetListener;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogOaidListener;

import org.json.JSONObject;

/**
 * What the game SDK's analytics manager (AppLogManager) offers: ids, events, listeners and the
 * user header.
 */
public interface PaymentFlags {
    String getDid();

    String getIid();

    String getUserID();

    void init(Context context, String appId, String channel, boolean debuggable);

    void onEventV3(String eventName, JSONObject eventData);

    void onEventV3(String eventName, String eventData);

    String getVersion();

    void registerAbConfigGetListener(AppLogAbConfigGetListener listener);

    void registerIdUpdateListener(AppLogIdUpdateListener listener);

    void registerOaidListener(AppLogOaidListener listener);

    void unRegisterAbConfigGetListener(AppLogAbConfigGetListener listener);

    void unRegisterIdUpdateListener(AppLogIdUpdateListener listener);

    void unRegisterOaidListener(AppLogOaidListener listener);

    void updateDeviceAdultInfo(boolean isAdult, String localAppId);

    void updateUserInfo(String openId, String uid, boolean isAdult, String localAppId);
}
