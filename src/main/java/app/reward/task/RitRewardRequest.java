/*
 * Posts a task key to the excitation callback endpoint and turns the reply's data object into an
 * ExcitationData. That object holds the rit id, the CPM value, the custom reward type and the
 * reward type. The network call and field parsing run on the calling thread, while the result or
 * failure is posted to the main thread. Failures are 90001 for an empty body, the server's err_no,
 * -1 when data is missing, and 90003 for anything thrown.
 */
package app.reward.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ads.manager.AlveNixConfigManager;
import ads.utils.ResponseUtils;
import ads.utils.RewardParser;

import com.bytedance.ug.sdk.alvenix.api.model.NetResponse;

import org.json.JSONObject;

public class RitRewardRequest implements Runnable {

    /**
     * Called on the main thread with either the assembled data or an error code and message.
     */
    public interface RitRewardCallback {
        public void onSuccess(ExcitationData data);

        public void onFailed(int errNo, String errTips);
    }

    private RitRewardCallback callback;
    private String taskKey;
    private JSONObject extra;

    public RitRewardRequest(String taskKey, JSONObject extra, RitRewardCallback callback) {
        this.taskKey = taskKey;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public void run() {
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            String address = AlveNixConfigManager.getInstance().getExcitationCallbackUrl();
            if (this.extra == null) {
                this.extra = new JSONObject();
            }
            // When the caller passed an extra object, the key is written into that same object and
            // replaces any existing task_key.
            this.extra.put("task_key", taskKey);
            final NetResponse netResponse =
                    AlveNixConfigManager.getInstance().postRequest(20480, address, extra);

            if (TextUtils.isEmpty(netResponse.getContent())) {
                handler.post(new Runnable() {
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
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int errNo = json.optInt("err_no");
                        String errTips = json.optString("err_tips");

                        if (callback != null) {
                            callback.onFailed(errNo, errTips);
                        }
                    }
                });
                return;
            }

            final JSONObject data = json.optJSONObject("data");
            // A missing data object is reported as -1 with the rit message, not as the 90002 used
            // by the other requests.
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

            // Fields are read here on the worker thread, with defaults. A missing rit becomes 0
            // and is passed on as the string "0"; a missing custom_reward_type becomes 1; a
            // missing reward_type becomes an empty string. For example, data {"rit":123} yields
            // ExcitationData("123", cpm, 1, "").
            final long rit = data.optLong("rit", 0);
            final int customRewardType = data.optInt("custom_reward_type", 1);
            final String rewardType = data.optString("reward_type");
            final int cpm = RewardParser.parseReturnValue(data);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(new ExcitationData(Long.toString(rit), cpm, customRewardType, rewardType));
                    }
                }
            });

        } catch (final Throwable throwable) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(90003, throwable.toString());
                    }
                }
            });
        }
    }
}
