/*
 * Launches one WeChat payment for a PayInfo and reports its outcome. doPay builds a PayReq on a
 * background task, sends it and reports a wallet_pay_by_sdk event, recording the SDK version.
 * notifyResult later reuses that version when it maps the result code to a status, reports
 * wallet_pay_callback and calls the listener. getOrderId gives the prepayId that WxPayManager
 * files the task under.
 */
package app.wxpay;

import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.alralin.nounsdk.noun_lite.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.monitor.EventTracker;
import i.a.a.a.pay.AbstractPayTask;
import i.a.a.a.pay.PayInfo;
import i.a.a.a.pay.PayResultListener;
import pay.report.BackgroundTask;
import pay.report.PayResIdException;

import java.util.Iterator;

import org.json.JSONObject;

//用于拉起微信支付
public class WxPayTask extends AbstractPayTask {
    /**
     * Set only inside doPay's background run, so it stays null until that run has read the
     * version.
     */
    private String otherSdkVersion;
    private boolean isSent = false;
    private String extra = null;
    private IWXAPI wxApi;

    public WxPayTask(IWXAPI iwxapi, PayInfo payInfo, PayResultListener payResultListener, WxPayManager wxPayManager, ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback) {
        super(payInfo, payResultListener, wxPayManager, onPayResultCallback);
        this.wxApi = iwxapi;
    }

    /**
     * The request is built and sent off the caller's thread, so doPay returns before sendReq does.
     * packageValue is fixed, and the other fields come from payInfo.
     */
    @Override // i.a.a.a.pay.AbstractPayTask
    public void doPay() {
        new BackgroundTask() {
            @Override // pay.report.BackgroundTask
            public void run() {
                PayReq payReq = new PayReq();
                payReq.appId = WxPayTask.this.payInfo.appId;
                payReq.partnerId = WxPayTask.this.payInfo.partnerId;
                payReq.prepayId = WxPayTask.this.payInfo.prepayId;
                payReq.nonceStr = WxPayTask.this.payInfo.nonceStr;
                payReq.timeStamp = WxPayTask.this.payInfo.timestamp;
                payReq.packageValue = "Sign=WXPay";
                payReq.sign = WxPayTask.this.payInfo.sign;
                boolean sent = WxPayTask.this.wxApi.sendReq(payReq);
                // spend_time runs from the inherited startTime to just after sendReq returns.
                long currentTimeMillis = System.currentTimeMillis();
                if (WxPayTask.this.wxApi != null) {
                    WxPayTask.this.otherSdkVersion = WxPayManager.getInstance().formatSdkVersion(WxPayTask.this.wxApi.getWXAppSupportAPI());
                }
                JSONObject eventParams = new JSONObject();
                try {
                    eventParams.put("method", "wxpay");
                    eventParams.put("status", sent ? 1 : 0);
                    eventParams.put("spend_time", currentTimeMillis - WxPayTask.this.startTime);
                    eventParams.put("is_install", 1);
                    eventParams.put("other_sdk_version", WxPayTask.this.otherSdkVersion);
                } catch (Exception unused) {
                }
                if (WxPayTask.this.payCallback != null) {
                    WxPayTask.this.payCallback.onEvent("wallet_pay_by_sdk", eventParams.toString());
                }
                // An unsent request only raises an exception that is caught right here and
                // printed. The listener is not called from this method.
                if (!sent) {
                    try {
                        throw new PayResIdException(R.string.cj_pay_failure);
                    } catch (PayResIdException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Maps "0" to status 0 (success) and "-2" to 2 (cancel). Any other code, null included, maps
     * to 1 (fail). Example: "-1" gives status 1 with message fail, and the raw code goes to the
     * listener beside the status.
     */
    @Override // i.a.a.a.pay.AbstractPayTask
    public void notifyResult(String resultCode, PayResultListener payResultListener) {
        int status;
        String resultMessage;
        if ("0".equals(resultCode)) {
            resultMessage = "success";
            status = 0;
        } else if ("-2".equals(resultCode)) {
            resultMessage = "cancel";
            status = 2;
        } else {
            resultMessage = "fail";
            status = 1;
        }
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("method", "wxpay");
            eventParams.put("error_code", resultCode);
            eventParams.put("error_message", resultMessage);
            eventParams.put("is_install", 1);
            // If doPay has not yet stored the version, the null put leaves this key out.
            eventParams.put("other_sdk_version", this.otherSdkVersion);
            // Common params are copied as strings and overwrite same-named keys set above. If a
            // put throws, the rest are skipped but the event is still sent.
            JSONObject commonParams = EventTracker.getInstance().getCommonParams();
            if (commonParams != null) {
                Iterator<String> keys = commonParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    eventParams.put(key, commonParams.optString(key));
                }
            }
        } catch (Exception unused) {
        }
        ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback = this.payCallback;
        if (onPayResultCallback != null) {
            onPayResultCallback.onEvent("wallet_pay_callback", eventParams.toString());
        }
        // payResultListener is used without a null check, so callers must pass one.
        payResultListener.onResult(status, resultCode);
    }

    @Override // i.a.a.a.pay.AbstractPayTask
    public void cancel() {
    }

    public IWXAPI getApi() {
        return this.wxApi;
    }

    /**
     * Returns the prepayId that WxPayManager uses as the pendingTasks key, or null without a
     * payInfo.
     */
    public String getOrderId() {
        PayInfo payInfo = this.payInfo;
        if (payInfo != null) {
            return payInfo.prepayId;
        }
        return null;
    }
}
