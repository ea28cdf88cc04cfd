/*
 * Requests task/walk/get_init_status through PedometerConfig.getData, parses the JSON reply and
 * reports the result to an InitStatusCallback. Every result is posted to the main looper, so
 * callbacks run on the main thread whichever thread runs this task. An empty reply or a thrown
 * error gives onFailure(-1, ""). A non-zero err_no gives onFailure with that code, and err_no 0
 * with a data object gives onTimeReceived.
 */
package app.walk.status;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.pedometer.PedometerConfig;

import org.json.JSONObject;

/**
 * task/walk/get_init_status
 */
public class InitStatusTask implements Runnable {

    /**
     * May be null. Each posted Runnable checks it when it runs, not when it is posted.
     */
    private InitStatusCallback callback;

    public InitStatusTask(InitStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            // The path is appended to the getDeviceId result to form the request string.
            StringBuilder url =
                new StringBuilder(PedometerConfig.getInstance().getDeviceId()).append(
                    "task/walk/get_init_status");
            String result = PedometerConfig.getInstance().getData(20 * 1024, url.toString());
            if (TextUtils.isEmpty(result)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (InitStatusTask.this.callback != null) {
                            InitStatusTask.this.callback.onFailure(-1, "");
                        }
                    }
                });
                return;
            }
            JSONObject jobj = new JSONObject(result);
            // optInt yields 0 when err_no is missing, so a reply without it counts as success.
            final int result_code = jobj.optInt("err_no");
            jobj.optString("err_tips");
            if (result_code != 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (InitStatusTask.this.callback != null) {
                            InitStatusTask.this.callback.onFailure(result_code, "");
                        }
                    }
                });
            } else {
                // optJSONObject returns null when data is absent or is not an object, and then no
                // callback fires at all.
                final JSONObject data = jobj.optJSONObject("data");
                if (data != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            final long cur_unix_t = data.optLong("cur_unix_t");
                            if (InitStatusTask.this.callback != null) {
                                InitStatusTask.this.callback.onTimeReceived(cur_unix_t);
                            }
                        }
                    });
                }
            }
        } catch (Throwable e) {
            // Reached on a JSONException from a malformed reply or on anything thrown by getData.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (InitStatusTask.this.callback != null) {
                        InitStatusTask.this.callback.onFailure(-1, "");
                    }
                }
            });
            return;
        }
    }

    public static interface InitStatusCallback {
        void onFailure(int code, String errTips);

        /**
         * Receives data.cur_unix_t, or 0 when that field is missing.
         */
        void onTimeReceived(long unix_timestamp);
    }

}
