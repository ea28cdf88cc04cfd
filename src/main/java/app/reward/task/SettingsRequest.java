/*
 * Fetches a fixed set of widget settings keys with a GET. On success it returns the data object as
 * a string on the main thread and stores that same string in shared preferences under
 * init_settings. Only a successful reply with a data object is stored. Other outcomes report
 * 90001, the server's err_no, 90002 or 90003, and leave any previously stored value as it was.
 */
package app.reward.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ads.manager.AlveNixConfigManager;
import ads.utils.ResponseUtils;

import com.bytedance.ug.sdk.alvenix.api.model.NetResponse;
import com.bytedance.ug.sdk.alvenix.utils.Logger;
import com.bytedance.ug.sdk.alvenix.utils.SharePrefHelper;

import org.json.JSONObject;

public class SettingsRequest implements Runnable {

    /**
     * Results arrive on the main thread; onSuccess receives the serialized data object, not a
     * parsed one.
     */
    public interface SettingsCallback {
        public void onSuccess(String result);
        public void onFailed(int errCode, String errMsg);
    }

    private SettingsCallback callback;


    public SettingsRequest(SettingsCallback callback) {
        this.callback = callback;
    }


    @Override
    public void run() {

        try {
            Logger.d("PL","InitSettingRequest run");
            // Created inside the try, so the catch block builds its own main-thread handler
            // instead.
            final Handler handler = new Handler(Looper.getMainLooper());
            String hostUrl = AlveNixConfigManager.getInstance().getWidgetKvsUrl();
            // Requests five keys in one comma-separated keys parameter; the leading & presumes the
            // widget URL already has a query string.
            StringBuilder param = new StringBuilder(hostUrl).append("&keys=").append("next_req_interval")
                    .append(",").append("req_frequency_control_switch")
                    .append(",").append("next_refresh")
                    .append(",").append("max_get_inv_code_t")
                    .append(",").append("inv_code_patterns");
            final NetResponse netResponse = AlveNixConfigManager.getInstance().getRequestSimple(20480, param.toString());
            if (TextUtils.isEmpty(netResponse.getContent())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFailed(90001, "response_empty");
                        }
                    }
                });
                return;
            }
            final JSONObject json = new JSONObject(netResponse.getContent());

            // err_no and err_tips are read later on the main thread; missing fields give 0 and an
            // empty string.
            if (!ResponseUtils.isSuccess(json)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int errNo = json.optInt("err_no");
                        String errTips = json.optString("err_tips");

                        if (null != callback) {
                            callback.onFailed(errNo, errTips);
                        }
                    }
                });
                return;
            }

            final JSONObject data = json.optJSONObject("data");

            if (data != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onSuccess(data.toString());
                        }
                    }
                });

                // Written on the worker thread after the callback is posted, so the callback may
                // run before or after the preference is saved.
                SharePrefHelper.getInstance().setPref("init_settings", data.toString());
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFailed(90002, "data_empty");
                        }
                    }
                });
            }

        } catch (final Throwable throwable) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (null != callback) {
                        callback.onFailed(90003, throwable.toString());
                    }
                }
            });
            // The failure is also logged with its stack trace, after the error has been posted.
            Logger.d("PL", throwable.getMessage(), throwable);
        }
    }
}
