/*
 * Shows the page that lists more payment cards: bindData sets an arrow back icon and the title,
 * and getMethodRecyclerView hands the list view to the MethodWrapper base, which fills it. The
 * data bean itself is not read here.
 */
package cashier.counter.view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.util2.ViewClickBinder
import cashier.payresult.MethodWrapper
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.alralin.nounsdk.noun_lite.R

class CounterMethodListView(contentView: View) : MethodWrapper(contentView) {
    private val backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private val titleView: TextView = contentView.findViewById(R.id.cj_pay_middle_title)
    private val paymentMethodRecyclerView: ExtendRecyclerView =
        contentView.findViewById(R.id.cj_pay_payment_method_recycler_view)
    private val loadingView: CJPayTextLoadingView = contentView.findViewById(R.id.cj_pay_loading_view)

    private fun setBackIcon() {
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow)
    }

    private fun setTitleText() {
        // Without a context the title becomes an empty string instead of failing.
        val title = getContext()?.resources?.getString(R.string.cj_pay_title_more_card) ?: ""
        titleView.setText(title)
    }

    override fun bindData(bean: CounterResponseBean?) {
        setBackIcon()
        setTitleText()
    }

    override fun getLayoutId(): Int {
        return R.layout.cj_pay_fragment_integrated_method_style
    }

    /**
     * When canGoBack() is true the click first calls switchMethod(2). In every case it then calls
     * onBackPressed, but only if the context itself is an Activity; a wrapped context makes that
     * step do nothing.
     */
    override fun initListeners() {
        ViewClickBinder.setOnClickDebounced(backView) {
            if (canGoBack()) {
                switchMethod(2)
            }
            val context = getContext()
            val activity = context as? Activity
            activity?.onBackPressed()
        }
    }

    override fun getMethodRecyclerView(): ExtendRecyclerView {
        return paymentMethodRecyclerView
    }
}
