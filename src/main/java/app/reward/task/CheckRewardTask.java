/*
 * Fetches the widget entry URL from the config manager, requests it, and reports the parsed result
 * to an IRequestNetworkCallback. The request runs on the thread that calls run(), but every
 * outcome is posted to a main-looper Handler, so the callback runs on the main thread. Failures
 * use fixed codes: 90001 for an empty body, 90002 for a success response without a data object,
 * and 90003 for any thrown error. Otherwise a failed response passes on the server's own err_no
 * and err_tips.
 */
package app.reward.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ads.manager.AlveNixConfigManager;
import ads.utils.ResponseUtils;
import com.bytedance.ug.sdk.alvenix.api.callback.IRequestNetworkCallback;
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse;

import org.json.JSONObject;

public class CheckRewardTask implements Runnable {
    /**
     * May be null; each posted runnable checks it before calling, so a null callback leaves the
     * request with no visible result.
     */
    private IRequestNetworkCallback callback;

    public CheckRewardTask(IRequestNetworkCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            String url = AlveNixConfigManager.getInstance().getWidgetEntryUrl();
            final NetResponse netResponse = AlveNixConfigManager.getInstance().getRequestSimple(20 * 1024, url);
            // An empty or null body is reported as 90001 before parsing, because new JSONObject
            // would throw on it and the error would land in the 90003 branch instead.
            if (TextUtils.isEmpty(netResponse.getContent())) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(90001, "response_empty");
                        }
                    }
                });
                return;
            }
            final JSONObject json = new JSONObject(netResponse.getContent());
            if (!ResponseUtils.isSuccess(json)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read on the main thread; optInt and optString give 0 and an empty string
                        // when the server omits these fields.
                        int errorNo = json.optInt("err_no");
                        String errorTips = json.optString("err_tips");
                        if (callback != null) {
                            callback.onFailed(errorNo, errorTips);
                        }
                    }
                });
                return;
            }
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                final JSONObject finalData = data;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(finalData);
                        }
                    }
                });
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(90002, "data_empty");
                        }
                    }
                });
            }
        } catch (final Throwable th) {
            // A null response, malformed JSON or any other Throwable ends here, with th.toString()
            // as the error text.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(90003, th.toString());
                    }
                }
            });
        }
    }
}
