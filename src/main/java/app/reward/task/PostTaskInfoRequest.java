/*
 * Posts a task key to the task-info URL and reports the returned rit id, as a string, to an
 * ITaskInfoCallback on the main thread. The request body is {"task_key": taskKey}. The response
 * must be non-empty, pass ResponseUtils.isSuccess and carry a data object with a non-zero rit.
 * Every outcome is posted through a main-looper Handler. Errors use 90001 for an empty body, 90003
 * for anything thrown, the server's err_no and err_tips for a failed response, and -1 when data or
 * rit is missing.
 */
package app.reward.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ads.manager.AlveNixConfigManager;
import ads.utils.ResponseUtils;
import com.bytedance.ug.sdk.alvenix.api.callback.ITaskInfoCallback;
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse;

import org.json.JSONObject;

public class PostTaskInfoRequest implements Runnable {
    private String taskKey;
    private ITaskInfoCallback callback;

    public PostTaskInfoRequest(String taskKey, ITaskInfoCallback callback) {
        this.taskKey = taskKey;
        this.callback = callback;
    }

    @Override
    public void run() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            final String url = AlveNixConfigManager.getInstance().getTaskInfoUrl();
            JSONObject req = new JSONObject();
            // A null taskKey makes JSONObject.put drop the key, so the body is sent as an empty
            // object.
            req.put("task_key", taskKey);
            final NetResponse netResponse = AlveNixConfigManager.getInstance().postRequest(20 * 1024, url, req);
            if (TextUtils.isEmpty(netResponse.getContent())) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(90001, "response empty");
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
                        int errorNo = json.optInt("err_no");
                        String errorTips = json.optString("err_tips");
                        if (callback != null) {
                            callback.onFailed(errorNo, errorTips);
                        }
                    }
                });
                return;
            }
            final JSONObject data = json.optJSONObject("data");
            // A missing data object reuses the same -1 "rit id is empty" error as a zero rit.
            if (data == null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(-1, "rit id is empty");
                        }
                    }
                });
                return;
            }

            // optLong yields 0 when rit is absent or not numeric, so 0 means no id; for example,
            // {"rit": 12345} becomes onSuccess("12345").
            final long rit = data.optLong("rit");
            if (rit != 0) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(Long.toString(rit));
                        }
                    }
                });
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(-1, "rit id is empty");
                        }
                    }
                });
            }
        } catch (final Throwable th) {
            // Covers a null response, unparseable JSON and failures while building the request,
            // all reported as 90003 with th.toString().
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
