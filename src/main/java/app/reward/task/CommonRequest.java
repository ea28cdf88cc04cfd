/*
 * Sends a typed report to the configured report URL on whatever thread calls run, and hands the
 * outcome back on the main thread. The body carries the type and the extra object serialized as a
 * string. The reply is checked for emptiness, parsed, and tested with ResponseUtils.isSuccess, and
 * its data object goes to onSuccess. Failures end in a single onError call: 90001 for an empty
 * body, the server's err_no, or 90003 for anything thrown, including invalid JSON.
 */
package app.reward.task;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import ads.manager.AlveNixConfigManager;
import ads.utils.ResponseUtils;

import com.bytedance.ug.sdk.alvenix.api.callback.IRequestCommonCallback;
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse;

import org.json.JSONObject;

/**
 * Instances keep no result state; each run performs one request and reports only through the
 * callback.
 */
public class CommonRequest implements Runnable{

    private IRequestCommonCallback callback;
    private String type;
    private JSONObject extra;

    /**
     * extra must not be null, because run calls extra.toString(); a null here would surface as a
     * 90003 error through the catch block.
     */
    public CommonRequest(String type, @NonNull  JSONObject extra, IRequestCommonCallback callback) {
        this.callback = callback;
        this.type = type;
        this.extra = extra;
    }

    @Override
    public void run() {
        // Created before the try so the catch block can post its error to the main thread as well;
        // every callback therefore runs on the main looper, not on the worker thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            String hostUrl = AlveNixConfigManager.getInstance().getReportUrl();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            // extra is nested as a JSON string, not as an object, so {"a":1} goes out as
            // "extra":"{\"a\":1}".
            jsonObject.put("extra", extra.toString());
            final NetResponse netResponse = AlveNixConfigManager.getInstance().postRequest(20480,
                    hostUrl, jsonObject);
            if (TextUtils.isEmpty(netResponse.getContent())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(90001, "response empty");
                        }
                    }
                });
                return;
            }

            // A reply that is not valid JSON throws here and is reported as 90003 by the catch
            // block.
            final JSONObject json = new JSONObject(netResponse.getContent());
            if (!ResponseUtils.isSuccess(json)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read on the main thread from the parsed reply; a missing err_no gives 0
                        // and a missing err_tips gives an empty string.
                        int errNo = json.optInt("err_no");
                        String errTips = json.optString("err_tips");

                        if (callback != null) {
                            callback.onError(errNo, errTips);
                        }
                    }
                });
                return;
            }

            final JSONObject data = json.optJSONObject("data");

            if (data != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                });
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {

                            // data 为空时返回空 JSONObject
                            callback.onSuccess(new JSONObject());
                        }
                    }
                });
            }

        } catch (final Throwable throwable) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(90003, throwable.toString());
                    }
                }
            });
        }
    }
}
