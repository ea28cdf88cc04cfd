/*
 * Process-wide singleton through which the pendant code reaches the host app. Network requests,
 * event logging, login state, uid and base URL are all forwarded to AlveNixConfigManager's
 * instance, and the application context is kept after init. The instance is created eagerly in
 * SingletonHolder behind a private constructor, so getInstance always returns the same object, and
 * getContext returns null until init has been called with a non-null context.
 */
package app.pendant;

import android.content.Context;

import com.bytedance.ug.sdk.alvenix.api.model.NetResponse;

import ads.manager.AlveNixConfigManager;

import org.json.JSONObject;

public class SdkHolder {
    private Context context;


    public static SdkHolder getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Both fetch methods return an empty string rather than null when the manager gives no
     * response; exceptions thrown by the request are not caught and reach the caller.
     */
    public String fetchContent(int urlType, String urlSuffix) throws Exception {

        NetResponse response = AlveNixConfigManager.getInstance().getRequestSimple(urlType, urlSuffix);
        if (response != null) {
            return response.getContent();
        } else {
            return "";
        }
    }

    public String fetchContentWithBody(int urlType, String urlSuffix, JSONObject body) throws Exception {
        NetResponse response = AlveNixConfigManager.getInstance().postRequest(urlType, urlSuffix, body);
        if (response != null) {
            return response.getContent();
        } else {
            return "";
        }
    }


    public void init(Context context) {
        if (context == null) {
            return;
        }
        // Only the application context is kept, so the singleton never holds on to an Activity.
        this.context = context.getApplicationContext();
    }

    public void sendEvent(String eventName, JSONObject json) {
        AlveNixConfigManager.getInstance().onAppLogEvent(eventName,json);

    }

    public boolean isLoggedIn() {
        return AlveNixConfigManager.getInstance().isLoggedIn();
    }

    public String getUserId() {
        return String.valueOf(AlveNixConfigManager.getInstance().getUid());
    }

    public Context getContext() {
        return context;
    }

    public String getAppChannel() {
        return AlveNixConfigManager.getInstance().getApiBaseUrl();
    }


    public static class SingletonHolder {
        private static SdkHolder instance = new SdkHolder();

        public static SdkHolder getInstance() {
            return instance;
        }
    }

    private SdkHolder() {
    }

    /**
     * Both switches are constants that always report true.
     */
    public boolean isPendantEnabled() {
        return true;
    }

    public boolean isTaskEnabled() {
        return true;
    }

}
