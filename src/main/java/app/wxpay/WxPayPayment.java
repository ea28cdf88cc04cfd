/*
 * Adapts WeChat payment to AbstractPayHandler. The constructor passes its order number, params and
 * callbacks up with a fixed 1, and createPayTask forwards to the shared WxPayManager.
 */
package app.wxpay;

import android.app.Activity;
import android.content.Context;

import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

import i.a.a.a.pay.AbstractPayHandler;
import i.a.a.a.pay.PayResultListener;
import i.a.a.a.pay.PayTask;
import pay.report.PayResIdException;
import pay.report.WxNotInstalledException;
import pay.report.WxUnsupportedException;

import org.json.JSONObject;

//微信支付处理类
public class WxPayPayment extends AbstractPayHandler {

    public WxPayPayment(Context context, String orderNo, JSONObject payParams, ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback, ICJPayBasisPaymentService.OnResultCallback onResultCallback) {
        super(context, orderNo, payParams, onPayResultCallback, onResultCallback, 1);
    }

    /**
     * The params JSON is passed as its string form and parsed again by PayInfo.parse inside
     * startPay. Any of the three exceptions reaches the caller unchanged.
     */
    @Override // i.a.a.a.pay.AbstractPayHandler
    public PayTask createPayTask(Activity activity, String info, PayResultListener payResultListener) throws WxNotInstalledException, WxUnsupportedException, PayResIdException {
        // Uses the handler's own order number, params and listener, not the activity arguments'
        // info and listener.
        return WxPayManager.getInstance().startPay(activity, this.orderNo, this.payParams.toString(), this.resultListener, this.payCallback);
    }
}
