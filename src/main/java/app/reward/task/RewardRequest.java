/*
 * Reports a completed ad task to the task-done endpoint and relays the reward reply on the main
 * thread, while also feeding CPM results to AlveNixSdk. The constructor wraps the caller's
 * callback so each outcome reaches both the caller and the SDK's CPM notifications. run posts the
 * task key and the sub-rit flag inside extra and routes every reply through that wrapper. Failures
 * use 90001 for an empty body, the server's err_no, 90002 for a missing data object, and 90003 for
 * anything thrown.
 */
package app.reward.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ads.manager.AlveNixConfigManager;
import ads.manager.AlveNixSdk;
import ads.utils.RewardParser;
import ads.utils.ResponseUtils;

import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse;
import com.bytedance.ug.sdk.alvenix.utils.UrlUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardRequest implements Runnable {

    private String taskKey;
    private JSONObject extra;
    private boolean isSubRit;
    private Map<String, String> params;
    private IGetRewardCallback callback;

    /**
     * userCallback is captured by the wrapper and is called before the SDK notification in both
     * paths; the callback field is always this wrapper.
     */
    public RewardRequest(String taskKey, JSONObject extra, boolean isSubRit, Map<String, String> params, IGetRewardCallback userCallback) {
        this.taskKey = taskKey;
        this.extra = extra;
        this.isSubRit = isSubRit;
        this.params = params;
        callback = new IGetRewardCallback() {
            @Override
            public void onFailed(int errNo, String errTips) {
                userCallback.onFailed(errNo, errTips);
                AlveNixSdk.getInstance().notifyCpmError(errNo, errTips);
            }

            @Override
            public void onSuccess(JSONObject jsonObj) {
                userCallback.onSuccess(jsonObj);
                // Sub-rit rewards reach the caller but produce no CPM notification of either kind.
                if(isSubRit) {
                    return;
                }
                // Only a non-zero parsed value counts as a CPM; zero is reported to the SDK as
                // error 90002 even though the caller has already received onSuccess.
                int cpm = RewardParser.parseReturnValue(jsonObj);
                String bizExtra = jsonObj.optString("biz_extra");
                JSONObject bizJsonExtra = null;
                try {
                    if (!TextUtils.isEmpty(bizExtra)) {
                        // biz_extra arrives as a JSON string; an empty or missing value leaves
                        // bizJsonExtra null, and notifyCpmGet then receives null.
                        bizJsonExtra = new JSONObject(bizExtra);
                    }
                } catch (JSONException e) {
                    // malformed biz_extra is ignored
                }
                if (cpm != 0) {
                    AlveNixSdk.getInstance().notifyCpmGet(cpm, bizJsonExtra);
                }else{
                    AlveNixSdk.getInstance().notifyCpmError(90002, "data empty");
                }
            }
        };
    }

    @Override
    public void run() {
        final Handler handler = new Handler(Looper.getMainLooper());
        try {

            // "ad" is joined to the task-done URL with no separator, so any needed slash must
            // already end that URL.
            StringBuilder builder = new StringBuilder(AlveNixConfigManager.getInstance().getTaskDoneUrl()).append("ad");
            String address = builder.toString();
            if (this.params != null) {
                // Caller params are added as query parameters by UrlUtils; a null map leaves the
                // address unchanged.
                address = UrlUtils.appendParams(address, this.params);
            }
            if(extra == null) {
                extra = new JSONObject();
            }
            // When the caller passed an extra object, these keys are written into that same object
            // and overwrite any task_key or is_sub_rit it held; running the same instance again
            // rewrites them.
            extra.put("task_key", taskKey);
            extra.put("is_sub_rit", isSubRit);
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
                            callback.onFailed(90002, "data empty");
                        }
                    }
                });
            }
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
