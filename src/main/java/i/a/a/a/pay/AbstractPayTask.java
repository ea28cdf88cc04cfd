/*
 * Template for one payment attempt: start records the start time, checks hasValidInfo and
 * delegates to doPay. A PayResIdException is handed to the holder's bindTask before it is
 * rethrown. handleCallback forwards the channel's result to the subclass's notifyResult, then also
 * calls bindTask.
 */
package i.a.a.a.pay;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.alralin.nounsdk.noun_lite.R;

import pay.report.PayResIdException;

public abstract class AbstractPayTask implements PayTask {
    public ICJPayBasisPaymentService.OnPayResultCallback payCallback;
    public PayInfo payInfo;
    public long startTime;
    private PayResultListener listener;
    private PayTaskHolder taskHolder;

    public AbstractPayTask(PayInfo info, PayResultListener listener, PayTaskHolder holder, ICJPayBasisPaymentService.OnPayResultCallback callback) {
        this.payInfo = info;
        this.listener = listener;
        this.taskHolder = holder;
        this.payCallback = callback;
    }

    @Override
    public final void handleCallback(String result) {
        PayResultListener listener = this.listener;
        if (listener != null) {
            notifyResult(result, listener);
        }
        this.taskHolder.bindTask(this);
    }

    @Override
    public final void start() throws PayResIdException {
        this.startTime = System.currentTimeMillis();
        try {
            if (!hasValidInfo()) {
                throw new PayResIdException(R.string.cj_pay_params_error);
            }
            doPay();
        } catch (PayResIdException e) {
            this.taskHolder.bindTask(this);
            throw e;
        }
    }

    /**
     * The minimum check is a non-null PayInfo with a non-empty sign; subclasses can override it.
     */
    public boolean hasValidInfo() {
        PayInfo info = this.payInfo;
        return info != null && !TextUtils.isEmpty(info.sign);
    }

    public abstract void doPay() throws PayResIdException;

    public abstract void notifyResult(String result, PayResultListener listener);
}
