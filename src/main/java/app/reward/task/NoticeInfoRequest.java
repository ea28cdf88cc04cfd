/*
 * Asks the wallet-destroy-alert endpoint with a plain GET whether to show a notice, and answers on
 * the main thread with either onNoticeDestroyInfo or onDismiss. Unlike the other requests here, it
 * never passes an error code to the caller. Empty replies, failed responses, missing data, a false
 * alert flag and thrown exceptions all collapse into onDismiss. The 90001, 90002 or 90003 code or
 * the server error goes only to the debug log.
 */
package app.reward.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ads.manager.AlveNixConfigManager;
import ads.utils.ResponseUtils;

import com.bytedance.ug.sdk.alvenix.api.callback.IGetNoticeInfoCallback;
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse;
import com.bytedance.ug.sdk.alvenix.utils.Logger;

import org.json.JSONObject;

public class NoticeInfoRequest implements Runnable {
    /**
     * May be null; every delivery checks it, and when it is null nothing is logged either.
     */
    private IGetNoticeInfoCallback callback;

    public NoticeInfoRequest(IGetNoticeInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            String hostUrl = AlveNixConfigManager.getInstance().getWalletDestroyAlertUrl();

            // The builder appends nothing, so the request goes to the alert URL exactly as
            // configured.
            StringBuilder param = new StringBuilder(hostUrl);
            final NetResponse netResponse = AlveNixConfigManager.getInstance().getRequestSimple(20480,
                    param.toString());
            if(TextUtils.isEmpty(netResponse.getContent())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            Logger.d("GetNoticeInfoRequest", "90001" + "response empty");
                            callback.onDismiss();
                        }
                    }
                });
                return;
            }

            final JSONObject json = new JSONObject(netResponse.getContent());
            // A failed server response is logged as err_no followed directly by err_tips, so 4001
            // and "busy" are logged as "4001busy".
            if(!ResponseUtils.isSuccess(json)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int errNo = json.optInt("err_no");
                        String errTips = json.optString("err_tips");

                        if (callback != null) {
                            callback.onDismiss();
                            Logger.d("GetNoticeInfoRequest", errNo + errTips);
                        }
                    }
                });
                return;
            }

            final JSONObject data = json.optJSONObject("data");
            if(data != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    // Only a true alert flag shows the notice; a missing alert
                                    // reads as false and dismisses. A missing day gives 0 and a
                                    // missing message gives an empty string, so {"alert":true}
                                    // alone yields onNoticeDestroyInfo(0, "").
                                    if(data.optBoolean("alert")) {
                                        int day = data.optInt("day");
                                        String message = data.optString("message");
                                        callback.onNoticeDestroyInfo(day, message);
                                        Logger.d("GetNoticeInfoRequest", "onNoticeDestroyInfo success" + day + message);
                                    } else {
                                        callback.onDismiss();
                                        Logger.d("GetNoticeInfoRequest", "alert is false");
                                    }
                                }
                            }
                        });
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDismiss();
                            Logger.d("GetNoticeInfoRequest", "90002" + "data empty");
                        }
                    }
                });
            }

        } catch (final Throwable throwable) {
            // Covers a missing or unparseable reply as well as any runtime error above; a non-null
            // caller still hears back through onDismiss.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onDismiss();
                        Logger.d("GetNoticeInfoRequest", "90003" + throwable.toString());
                    }
                }
            });
        }
    }
}
