package app.common.request;

/**
 * Claims the reading pendant's reward when there is no cached task key: the claim goes out under
 * the reading task's own key; a pendant from the SDK (isFromAlvenix) claims as sub-rit, so no cpm
 * notice is sent for it.
 */
public class RewardFallbackRequest implements Runnable {

    /** Task key of the reading progress bar, named like its "read_progress_bar_*" events. */
    public static final String TASK_KEY = "read_progress_bar";

    private final RewardResponseCallback callback;
    private final boolean isFromAlvenix;

    public RewardFallbackRequest(RewardResponseCallback callback, boolean isFromAlvenix) {
        this.callback = callback;
        this.isFromAlvenix = isFromAlvenix;
    }

    @Override
    public void run() {
        new app.reward.task.RewardRequest(TASK_KEY, null, isFromAlvenix, null,
                new com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardCallback() {
                    @Override
                    public void onFailed(int errNo, String errTips) {
                        callback.onError(errNo, errTips);
                    }

                    @Override
                    public void onSuccess(org.json.JSONObject data) {
                        callback.onResponse(data);
                    }
                }).run();
    }
}
