package cashier.payresult

import android.content.Context
import android.view.View
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean

/** The method-list panel of a counter style, around its content view. */
open class MethodWrapper(val contentView: View) {

    /** What the counter does when the panel steps back: whether it may, and the method page to switch to. */
    interface OnBackListener {
        fun canGoBack(): Boolean

        fun switchMethod(type: Int)
    }

    var backListener: OnBackListener? = null

    fun getContext(): Context? = contentView.context

    /** Whether the counter lets the panel step back; false while it has set no listener. */
    fun canGoBack(): Boolean = backListener?.canGoBack() ?: false

    fun switchMethod(type: Int) {
        backListener?.switchMethod(type)
    }

    open fun bindData(bean: CounterResponseBean?) {
    }

    open fun getLayoutId(): Int = 0

    open fun initListeners() {
    }

    open fun getMethodRecyclerView(): ExtendRecyclerView? = null
}
