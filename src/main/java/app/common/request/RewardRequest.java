package app.common.request;

import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardCallback;

import org.json.JSONObject;

/**
 * Claims the reward of the task with the given cached key through the task-done request, as a
 * sub-rit claim (no cpm notice); the answer's data or error goes to the callback on the main thread.
 */
public class RewardRequest implements Runnable {

    private final RewardResponseCallback callback;
    private final String taskKey;

    public RewardRequest(RewardResponseCallback callback, String taskKey) {
        this.callback = callback;
        this.taskKey = taskKey;
    }

    @Override
    public void run() {
        new app.reward.task.RewardRequest(taskKey, null, true, null, new IGetRewardCallback() {
            @Override
            public void onFailed(int errNo, String errTips) {
                callback.onError(errNo, errTips);
            }

            @Override
            public void onSuccess(JSONObject data) {
                callback.onResponse(data);
            }
        }).run();
    }
}
