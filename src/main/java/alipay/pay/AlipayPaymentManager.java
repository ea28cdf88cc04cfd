/*
 * Process-wide holder that turns a JSON parameter string into at most one current AlipayPayTask.
 * startPay parses and validates the params, then createTask checks the pay way and builds the
 * task. bindTask clears currentTask once that same task is handed back.
 */
package alipay.pay;

import android.app.Activity;

import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.alralin.nounsdk.noun_lite.R;

import i.a.a.a.pay.PayInfo;
import i.a.a.a.pay.PayResultListener;
import i.a.a.a.pay.PayTask;
import i.a.a.a.pay.PayTaskHolder;

import pay.report.PayResIdException;
import pay.report.WxUnsupportedException;

public final class AlipayPaymentManager extends PayTaskHolder
{
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static AlipayPaymentManager instance;

    public static AlipayPaymentManager getInstance()
    {
        if (instance == null)
            instance = new AlipayPaymentManager();
        return instance;
    }

    private PayTask createTask(Activity activity, PayInfo payInfo, PayResultListener payResultListener, ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback)
            throws WxUnsupportedException
    {
        // Cleared first so rejected input leaves no earlier task as current; a null payInfo or
        // activity returns null instead of throwing, while a payWay other than 2 throws.
        currentTask = null;
        if (payInfo == null)
            return null;
        if (payInfo.payWay != 2)
            throw new WxUnsupportedException();
        if (activity != null)
        {
            currentTask = new AlipayPayTask(activity, payInfo, payResultListener, getInstance(), onPayResultCallback);
        }

        return currentTask;
    }

    @Override
    public void bindTask(PayTask payTask)
    {
        if (payTask == currentTask)
            currentTask = null;
    }

    public PayTask startPay(Activity activity, String orderNo, String payParams, PayResultListener payResultListener, ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback)
            throws PayResIdException, WxUnsupportedException
    {

        currentTask = null;
        PayInfo payInfo = PayInfo.parse(payParams);
        // Missing url params fail with a string resource id before any task exists.
        if (payInfo.isUrlParamsMissing()) {
            throw new PayResIdException(R.string.cj_pay_params_empty);
        }

        return createTask(activity, payInfo, payResultListener, onPayResultCallback);
    }
}
