/*
 * Base class for per-channel payment launchers. It stores the order parameters and two callbacks,
 * and maps payWay to the channel name used in reports. startPay wires a PayResultListener, asks
 * the subclass for a PayTask and starts it. Outcomes reach payCallback as onSuccess, onFailure or
 * onCancel with fixed codes, and resultCallback as a JSON object built by emitResult. Launch
 * errors are turned into an error message, a result code where one is defined, and report calls.
 */
package i.a.a.a.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.alralin.nounsdk.noun_lite.R;

import pay.report.PayReport;
import pay.report.PayResIdException;
import pay.report.WxNotInstalledException;
import pay.report.WxUnsupportedException;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class AbstractPayHandler {
    private String channelName;
    public ICJPayBasisPaymentService.OnPayResultCallback payCallback;
    private ICJPayBasisPaymentService.OnResultCallback resultCallback;
    /**
     * Held weakly so a pending payment doesn't keep the Activity alive; startPay does nothing once
     * it has been collected.
     */
    private WeakReference<Context> contextRef;
    public JSONObject payParams;
    public String orderNo;
    public int payWay;
    public PayResultListener resultListener;

    public AbstractPayHandler(Context context, String orderNo, JSONObject payParams, ICJPayBasisPaymentService.OnPayResultCallback payCallback, ICJPayBasisPaymentService.OnResultCallback resultCallback, int payWay) {
        this.contextRef = new WeakReference<>(context);
        this.orderNo = orderNo;
        this.payParams = payParams;
        this.payCallback = payCallback;
        this.resultCallback = resultCallback;
        this.payWay = payWay;

        // Any payWay other than 1, 2 or 3 leaves channelName null, and that null is passed on to
        // the report calls.
        switch (payWay) {
            case 1:
                this.channelName = "wxpay";
                break;
            case 2:
                this.channelName = "alipay";
                break;
            case 3:
                this.channelName = "cmbpay";
                break;
        }
    }

    /**
     * Receives payParams serialized as a JSON string and the listener that must receive the task's
     * outcome.
     */
    public abstract PayTask createPayTask(Activity activity, String info, PayResultListener listener)
            throws WxNotInstalledException, WxUnsupportedException, PayResIdException;

    /**
     * Returns silently unless the context is still alive and is an Activity.
     */
    public void startPay() {
        Context context = null;
        WeakReference<Context> ref = this.contextRef;
        if (ref != null && ref.get() != null && (this.contextRef.get() instanceof Activity)) {
            context = this.contextRef.get();
        }
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // Missing params show the params-error text and report a failure, but resultCallback is
        // not called on this path.
        if (this.payParams == null) {
            ICJPayBasisPaymentService.OnPayResultCallback callback = this.payCallback;
            if (callback == null) {
                return;
            }
            WeakReference<Context> ref2 = this.contextRef;
            if (ref2 == null || ref2.get() == null) {
                return;
            }
            String msg = this.contextRef.get().getResources().getString(R.string.cj_pay_params_error);
            this.payCallback.onShowErrorInfo(this.contextRef.get(), msg);
            PayReport.Reporter reporter = PayReport.Reporter;
            reporter.reportPayFailure(this.channelName, msg);
            reporter.reportPayCallback(this.channelName, msg, this.payCallback);
            return;
        }

        try {
            this.resultListener = new PayResultListener() {
                @Override
                public void onResult(int status, String msg) {
                    // Maps the task status onto both callbacks. 0 gives onSuccess(0) and code 0, 1
                    // gives onFailure(102) and code 1, and 2 gives onCancel(104) and code 2; any
                    // other status is ignored. The task's message goes out as raw_code with msg
                    // empty, so onResult(1, "x") yields {"code":1,"raw_code":"x"}.
                    if (status == 0) {
                        ICJPayBasisPaymentService.OnPayResultCallback callback = AbstractPayHandler.this.payCallback;
                        if (callback != null) {
                            callback.onSuccess(0);
                        }
                        notifyResult(AbstractPayHandler.this, 0, "", msg);
                    } else if (status == 1) {
                        ICJPayBasisPaymentService.OnPayResultCallback callback = AbstractPayHandler.this.payCallback;
                        if (callback != null) {
                            callback.onFailure(102);
                        }
                        notifyResult(AbstractPayHandler.this, 1, "", msg);
                    } else if (status == 2) {
                        ICJPayBasisPaymentService.OnPayResultCallback callback = AbstractPayHandler.this.payCallback;
                        if (callback != null) {
                            callback.onCancel(104);
                        }
                        notifyResult(AbstractPayHandler.this, 2, "", msg);
                    }
                }
            };

            // A PayResIdException thrown by task.start is handled by the same catch block as one
            // thrown while creating the task.
            PayTask task = createPayTask(activity, this.payParams.toString(), this.resultListener);
            if (task != null) {
                task.start();
                ICJPayBasisPaymentService.OnPayResultCallback callback = this.payCallback;
                // Pay way 3 also gets an entry toast once its task has started.
                if (callback != null && this.payWay == 3) {
                    callback.onDisplayCMBEnterToast(activity.getApplicationContext(), this.contextRef.get().getResources().getString(R.string.cj_pay_enter_info));
                }
            }
        } catch (WxNotInstalledException e) {
            WeakReference<Context> ref2 = this.contextRef;
            if (ref2 != null && ref2.get() != null && this.payCallback != null) {
                String msg = this.contextRef.get().getResources().getString(R.string.cj_pay_wx_not_installed);
                this.payCallback.onShowErrorInfo(this.contextRef.get(), msg);
                // Not-installed errors reach resultCallback as code 3, with the shown message as
                // msg.
                emitResult(3, msg, "");
                PayReport.Reporter reporter = PayReport.Reporter;
                reporter.reportPayCallback(this.channelName, msg, this.payCallback);
                reporter.reportPayFailure(this.channelName, msg);
            }
            e.printStackTrace();
        } catch (WxUnsupportedException e) {
            WeakReference<Context> ref2 = this.contextRef;
            if (ref2 != null && ref2.get() != null && this.payCallback != null) {
                String msg = this.contextRef.get().getResources().getString(R.string.cj_pay_wx_unsupport);
                this.payCallback.onShowErrorInfo(this.contextRef.get(), msg);
                // Unsupported errors reach resultCallback as code 4.
                emitResult(4, msg, "");
                PayReport.Reporter reporter = PayReport.Reporter;
                reporter.reportPayCallback(this.channelName, msg, this.payCallback);
                reporter.reportPayFailure(this.channelName, msg);
            }
            e.printStackTrace();
        } catch (PayResIdException e) {
            // Only a positive resource id is shown and reported; resultCallback is not called for
            // this error.
            if (e.getResId() > 0) {
                WeakReference<Context> ref2 = this.contextRef;
                if (ref2 != null && ref2.get() != null && this.payCallback != null) {
                    String msg = this.contextRef.get().getResources().getString(e.getResId());
                    this.payCallback.onShowErrorInfo(this.contextRef.get(), msg);
                    PayReport.Reporter reporter = PayReport.Reporter;
                    reporter.reportPayCallback(this.channelName, msg, this.payCallback);
                    reporter.reportPayFailure(this.channelName, msg);
                }
            }
        }
    }

    /**
     * Static bridge so the anonymous listener can call the private emitResult.
     */
    public static void notifyResult(AbstractPayHandler handler, int status, String msg, String rawCode) {
        handler.emitResult(status, msg, rawCode);
    }

    /**
     * msg and raw_code are added only when non-empty, so emitResult(3, "text", "") sends
     * {"code":3,"msg":"text"}. Exceptions thrown by the callback are caught and printed.
     */
    private void emitResult(int status, String msg, String rawCode) {
        if (this.resultCallback != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("code", status);
                if (!TextUtils.isEmpty(msg)) {
                    data.put("msg", msg);
                }
                if (!TextUtils.isEmpty(rawCode)) {
                    data.put("raw_code", rawCode);
                }
                this.resultCallback.onResult(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
