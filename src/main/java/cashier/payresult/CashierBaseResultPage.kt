/*
 * Abstract base for a payment result page that inflates its layout into the given content view and
 * leaves all view setup, lifecycle, button and state hooks to subclasses. The public fields hold
 * shared per-page state (parameters, an executor, listeners, query data) that callers assign.
 */
package cashier.payresult

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.activity.BaseCounterView
import app.ui.payment.RequestThrottler as TaskSerialExecutor
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayCompleteFragment

/**
 * contentView must be a ViewGroup, or the cast in init throws ClassCastException.
 */
abstract class CashierBaseResultPage(contentView: View, resId: Int) : BaseCounterView(contentView) {

    var enabled: Boolean = false
    var counterParams: String? = null
    var controller: TaskSerialExecutor? = null
    var textListener: PayResultListener? = null
    var closeListener: CloseListener? = null
    var tradeQueryBean: TradeQueryBean? = null
    var completeListener: CJPayCompleteFragment.a_2? = null

    /**
     * Stops the executor, then reports that closing is disabled; each step is skipped when its
     * field is null.
     */
    open fun reset() {
        controller?.stop()
        closeListener?.onStateChanged(false)
    }

    init {
        // Passing a root attaches the inflated layout as a child of contentView.
        LayoutInflater.from(context).inflate(resId, contentView as ViewGroup)
    }

    abstract fun initViews()
    abstract fun initListeners()
    abstract fun onPageShow()
    abstract fun onPageHide()
    abstract fun handleBack()
    abstract fun onConfirm()
    abstract fun onCancel()
    abstract fun onError()
    abstract fun onFinish()
    abstract fun onSuccess()
    abstract fun showMessage(string: String)
    abstract fun setLoading(isLoading: Boolean)

    interface PayResultListener {
        fun onTextChanged(message: String)
    }

    interface CloseListener {
        fun onStateChanged(closeEnabled: Boolean)
    }
}
