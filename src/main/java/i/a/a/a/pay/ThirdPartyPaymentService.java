package i.a.a.a.pay;

import android.app.Activity;

import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayThirdPartyPaymentService;

import org.json.JSONObject;

import alipay.pay.AlipayPayment;
import app.wxpay.WxPayPayment;

/**
 * The cashier's third-party payment service: picks the pay channel by the pay info's pay way (1
 * WeChat, 2 Alipay) and starts its handler with the channel's app id. Another pay way is reported as
 * failed.
 */
public class ThirdPartyPaymentService implements ICJPayThirdPartyPaymentService {
    @Override
    public void executePay(Activity activity, String appId, JSONObject payInfo,
                           ICJPayBasisPaymentService.OnPayResultCallback payCallback,
                           ICJPayBasisPaymentService.OnResultCallback resultCallback) {
        int payWay = payInfo == null ? 0 : PayInfo.parse(payInfo.toString()).payWay;
        AbstractPayHandler handler;
        if (payWay == 1) {
            handler = new WxPayPayment(activity, appId, payInfo, payCallback, resultCallback);
        } else if (payWay == 2) {
            handler = new AlipayPayment(activity, appId, payInfo, payCallback, resultCallback);
        } else {
            if (payCallback != null) {
                payCallback.onFailure(102);
            }
            return;
        }
        handler.startPay();
    }
}
