/*
 * Fetches red-packet popup details for the my_tab placement with a GET, and delivers a
 * RedPacketPopUpInfo or a failure code on the main thread. The reply goes through an empty check,
 * a JSON parse and a ResponseUtils.isSuccess test. Failures are 90001 for an empty body, the
 * server's err_no, 90002 for a missing data object, and 90003 for anything thrown.
 */
package app.reward.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ads.manager.AlveNixConfigManager;
import ads.utils.ResponseUtils;

import com.bytedance.ug.sdk.alvenix.api.model.NetResponse;
import com.bytedance.ug.sdk.alvenix.api.model.RedPacketPopUpInfo;

import org.json.JSONObject;

public class RedPacketPopUpRequest implements Runnable {

    /**
     * Both methods are invoked on the main thread; onFailed gets the server's err_no and err_tips
     * when the server reports failure.
     */
    public interface RedPacketCallback {
        public void onSuccess(RedPacketPopUpInfo info);
        public void onFailed(int errCode, String errMsg);
    }

    private RedPacketCallback callback;

    public RedPacketPopUpRequest(RedPacketCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            String hostUrl = AlveNixConfigManager.getInstance().getPopupUrl();
            // The parameters are appended with a leading &, which presumes the popup URL already
            // holds a query string; a URL ending in ?a=1 becomes ?a=1&key=my_tab&page=my_tab.
            StringBuilder param = new StringBuilder(hostUrl).append("&key=my_tab")
                    .append("&page=my_tab");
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
                        // Extraction runs on the main thread after run has returned, so run's
                        // catch block does not cover anything thrown here.
                        RedPacketPopUpInfo info = RedPacketPopUpInfo.extract(data);
                        if (null != callback) {
                            callback.onSuccess(info);
                        }
                    }
                });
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
            // A reply that is not valid JSON also lands here, since the JSONObject constructor
            // throws.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != callback) {
                        callback.onFailed(90003, throwable.toString());
                    }
                }
            });
        }
    }
}
