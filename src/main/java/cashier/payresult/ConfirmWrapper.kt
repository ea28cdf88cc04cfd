package cashier.payresult

import android.content.Context
import android.content.res.Configuration
import android.support.v7.widget.RecyclerView
import android.view.View
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean

/** The confirm panel of a counter style, around its content view. */
open class ConfirmWrapper(val contentView: View) {

    /** The pay button's action, set by the counter. */
    interface PayActionListener {
        fun onPay()
    }

    private var payActionListener: PayActionListener? = null
    private var counterBean: CounterResponseBean? = null
    private var methodShowType: Int = 0

    fun setPayActionListener(listener: PayActionListener?) {
        payActionListener = listener
    }

    fun getPayActionListener(): PayActionListener? = payActionListener

    fun getContext(): Context = contentView.context

    fun getCounterBean(): CounterResponseBean? = counterBean

    /** Keeps the counter's data for the panel's later updates (amount, button label). */
    fun bindPaymentData(bean: CounterResponseBean?) {
        counterBean = bean
    }

    /** How the chosen method shows: 2 a usable method, 3 and 4 no usable card (the button adds one). */
    fun getMethodShowType(): Int = methodShowType

    fun setMethodShowType(type: Int) {
        methodShowType = type
    }

    /** While the page steps back: the back button hidden and the loading layer shown, or the reverse. */
    fun setBackLoading(loading: Boolean) {
        setBackVisible(!loading)
        setLoadingOuterVisible(loading)
    }

    open val rootView: View?
        get() = contentView

    open fun getLayoutId(): Int = 0

    open fun bindData(bean: CounterResponseBean?) {
        bindPaymentData(bean)
    }

    open fun bindListeners() {
    }

    open fun initTitle() {
    }

    open fun shouldShowNavigation(): Boolean = false

    open fun onConfigurationChanged(configuration: Configuration?) {
    }

    open fun showTime(time: String) {
    }

    open fun setLoadingOuterVisible(visible: Boolean) {
    }

    open fun setConfirmLoadingVisible(visible: Boolean) {
    }

    open fun setBackVisible(visible: Boolean) {
    }

    open fun resetToContent() {
    }

    open fun setConfirmEnabled(enabled: Boolean) {
    }

    open fun getPaymentListView(): RecyclerView? = null

    open fun updateConfirmButton(loading: Boolean) {
    }
}
