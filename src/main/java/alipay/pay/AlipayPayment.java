/*
 * Adapts the generic pay handler to Alipay. The constant 2 passed to the superclass matches the
 * only payWay AlipayPaymentManager accepts.
 */
package alipay.pay;

import android.app.Activity;
import android.content.Context;

import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

import i.a.a.a.pay.AbstractPayHandler;
import i.a.a.a.pay.PayResultListener;
import i.a.a.a.pay.PayTask;

import pay.report.PayResIdException;
import pay.report.WxUnsupportedException;

import org.json.JSONObject;

public class AlipayPayment extends AbstractPayHandler
{
    public AlipayPayment(Context context, String orderNo, JSONObject payParams, ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback, ICJPayBasisPaymentService.OnResultCallback onResultCallback)
    {
        super(context, orderNo, payParams, onPayResultCallback, onResultCallback, 2);
    }

    @Override
    public PayTask createPayTask(Activity activity, String data, PayResultListener payResultListener)
            throws PayResIdException, WxUnsupportedException
    {
        // Builds the task from the fields stored at construction through the manager singleton;
        // the data and payResultListener arguments are not used.
        return AlipayPaymentManager.getInstance().startPay(activity, orderNo, payParams.toString(), resultListener, payCallback);
    }
}
