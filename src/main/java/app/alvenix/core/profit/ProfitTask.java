package app.alvenix.core.profit;

import com.bytedance.ug.sdk.alvenix.api.callback.ITaskInfoCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.reward.task.PostTaskInfoRequest;

/**
 * Fetches the reading pendant's task info (loop duration, whether today's read is done, the profit
 * page and the notice durations) and hands its data object to the callback on the main thread.
 */
public class ProfitTask implements Runnable {

    /** Task key of the reading progress bar, named like its "read_progress_bar_*" events. */
    public static final String TASK_KEY = "read_progress_bar";

    public interface ProfitCallback {
        void onSuccess(JSONObject data);

        void onFailure(int errCode, String errMsg);
    }

    private final ProfitCallback callback;

    public ProfitTask(ProfitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        new PostTaskInfoRequest(TASK_KEY, new ITaskInfoCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                JSONObject data;
                try {
                    data = new JSONObject(jsonStr);
                } catch (JSONException e) {
                    callback.onFailure(90003, "bad task info");
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailure(code, msg);
            }
        }).run();
    }
}
