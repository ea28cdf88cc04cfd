/*
 * Builds the payment-confirmation screen from a counter response bean and moves it between its
 * content, loading and countdown states. bindData drives the first render. It passes the bean to
 * bindPaymentData, then fills the close icon, product name, title, amount and button text; those
 * helpers read the bean back through getCounterBean() instead of the parameter. The middle title
 * view has two layouts. initTitle centres a static title, and showTime positions the time text
 * with a computed left margin, so calling initTitle again restores the normal title. The button
 * text also depends on the shared CounterDataHolder state.
 */
package cashier.counter.view

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.pay.util.DisplayUtils
import app.ui.common.LoadingViewHelper
import app.ui.highlight.CashierTitleProvider
import app.ui.highlight.FontLoader
import app.ui.util2.SizeUtils
import app.ui.util2.ViewClickBinder
import cashier.payresult.ConfirmWrapper
import i.g.a.c.state.CounterDataHolder
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayLoadingView
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.alralin.nounsdk.noun_lite.R

/**
 * Every field is looked up once from contentView when the object is built, so contentView must
 * contain each of these ids or construction throws.
 */
class CounterConfirmView(contentView: View) : ConfirmWrapper(contentView) {
    private val confirmRootView: RelativeLayout = contentView.findViewById(R.id.cj_pay_payment_confirm_root_view)
    private val loadingView: CJPayLoadingView = contentView.findViewById(R.id.cj_pay_activity_loading_view)
    private val loadingOuterLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)
    private val backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private val middleTitleView: TextView = contentView.findViewById(R.id.cj_pay_middle_title)
    private val totalValueView: TextView = contentView.findViewById(R.id.cj_pay_total_value)
    private val unitView: TextView = contentView.findViewById(R.id.cj_pay_unit)
    private val rightTextView: TextView = contentView.findViewById(R.id.cj_pay_right_text_view)
    private val totalValueLayout: RelativeLayout = contentView.findViewById(R.id.cj_pay_total_value_layout)
    private val confirmButton: CJPayCustomButton = contentView.findViewById(R.id.cj_pay_confirm)
    private val paymentListView: RecyclerView = contentView.findViewById(R.id.cj_pay_payment_list_view)
    private val confirmLoadingView: ProgressBar = contentView.findViewById(R.id.cj_pay_confirm_loading)
    private val productNameView: TextView = contentView.findViewById(R.id.cj_pay_product_name)

    /**
     * Styles the title first and then measures it, so the measured width matches the 14dp size.
     * The margin is taken from the parent's left edge: with a screen 1080px wide and text 200px
     * wide, leftMargin is (1080 - 200) / 2 = 440. Empty text measures as 0, which puts its start
     * at half the screen width.
     */
    private fun setCenteredTitle(text: String) {
        middleTitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.cj_pay_color_gray_153))
        middleTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        val textWidth = if (!TextUtils.isEmpty(text)) middleTitleView.getPaint().measureText(text) else 0f
        // Left margin that centres the text across the screen width
        val leftMargin = (DisplayUtils.getScreenWidth(getContext()) - textWidth).toInt() / 2
        val params = middleTitleView.getLayoutParams() as FrameLayout.LayoutParams
        params.setMargins(leftMargin, 0, 0, 0)
        // Left and vertically centred, so the left margin decides the horizontal position.
        params.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        middleTitleView.setText(text)
    }

    /**
     * Colours the amount and its unit, and shows them only for a positive amount. It does nothing
     * when no bean is bound yet.
     */
    private fun bindTotalValue() {
        if (getCounterBean() == null) {
            return
        }
        // Color.parseColor throws on a malformed string, so a bad theme amount_color falls back to
        // the same #222222 as an empty one.
        try {
            if (!TextUtils.isEmpty(getCounterBean()!!.data.cashdesk_show_conf.theme.amount_color)) {
                totalValueView.setTextColor(Color.parseColor(getCounterBean()!!.data.cashdesk_show_conf.theme.amount_color))
                unitView.setTextColor(Color.parseColor(getCounterBean()!!.data.cashdesk_show_conf.theme.amount_color))
            } else {
                totalValueView.setTextColor(Color.parseColor("#222222"))
                unitView.setTextColor(Color.parseColor("#222222"))
            }
        } catch (e: Exception) {
            totalValueView.setTextColor(Color.parseColor("#222222"))
            unitView.setTextColor(Color.parseColor("#222222"))
        }
        // Only the unit view gets the loaded typeface, and only when the loader returns one;
        // otherwise it keeps its current font.
        val typeface = FontLoader.getDinBoldTypeface(getContext())
        if (typeface != null) {
            unitView.setTypeface(typeface)
        }
        // A missing trade_info, or an amount of zero or less, hides both the amount and the unit.
        if (getCounterBean()!!.data.trade_info != null && getCounterBean()!!.data.trade_info.amount > 0) {
            totalValueView.setText(DisplayUtils.formatAmount(getCounterBean()!!.data.trade_info.amount))
            totalValueView.setVisibility(View.VISIBLE)
            unitView.setVisibility(View.VISIBLE)
        } else {
            totalValueView.setVisibility(View.GONE)
            unitView.setVisibility(View.GONE)
        }
    }

    /**
     * Gives the ad config title priority; otherwise it uses CashierTitleProvider with the payment
     * string as its default.
     */
    public override fun initTitle() {
        // Resets the left margin and left gravity set by setCenteredTitle.
        val params = middleTitleView.getLayoutParams() as FrameLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)
        params.gravity = Gravity.CENTER
        middleTitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.cj_pay_color_black_34))
        middleTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        // adConfig is read null-safely, so a missing config and an empty title both lead to the
        // default branch.
        if (!TextUtils.isEmpty(CounterDataHolder.adConfig?.title)) {
            middleTitleView.setText(CounterDataHolder.adConfig?.title)
        } else {
            val context = getContext()
            middleTitleView.setText(
                CashierTitleProvider.titleOrDefault(
                    context.resources.getString(R.string.cj_pay_payment),
                ),
            )
        }
    }

    /**
     * Exposes the confirm root layout rather than contentView itself.
     */
    public override val rootView: View?
        get() = confirmRootView

    override fun shouldShowNavigation(): Boolean {
        return true
    }

    override fun onConfigurationChanged(configuration: Configuration?) {
    }

    /**
     * Ordered so that bindPaymentData stores the data before initTitle, bindTotalValue and
     * updateConfirmButton read it, and initTitle clears any countdown layout left on the title.
     */
    override fun bindData(bean: CounterResponseBean?) {
        bindPaymentData(bean)
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        // bean!! throws on a null bean, so callers must pass one.
        productNameView.setText(bean!!.data.trade_info.trade_name)
        initTitle()
        bindTotalValue()
        updateConfirmButton(false)
        LoadingViewHelper(loadingOuterLayout)
    }

    /**
     * The time replaces the title in smaller grey text until initTitle runs again.
     */
    public override fun showTime(time: String) {
        setCenteredTitle(time)
    }

    public override fun setLoadingOuterVisible(visible: Boolean) {
        if (visible) {
            loadingOuterLayout.setVisibility(View.VISIBLE)
        } else {
            loadingOuterLayout.setVisibility(View.GONE)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.cj_pay_view_integrated_confirm_normal
    }

    override fun setConfirmLoadingVisible(visible: Boolean) {
        if (visible) {
            confirmLoadingView.setVisibility(View.VISIBLE)
        } else {
            confirmLoadingView.setVisibility(View.GONE)
        }
    }

    /**
     * The back click turns on back loading before it asks the hosting activity to go back; if no
     * activity is found, only the loading state changes. The confirm click forwards to the pay
     * action listener when one is set.
     */
    public override fun bindListeners() {
        ViewClickBinder.setOnClickDebounced(backView) {
            if (getContext() != null) {
                setBackLoading(true)
                val context = getContext()
                if (context != null) {
                    val activity: Activity? = SizeUtils.getActivity(context)
                    activity?.onBackPressed()
                }
            }
        }
        ViewClickBinder.setOnClickDebounced(confirmButton) {
            getPayActionListener()?.onPay()
        }
    }

    public override fun setBackVisible(visible: Boolean) {
        if (visible) {
            backView.setVisibility(View.VISIBLE)
        } else {
            backView.setVisibility(View.GONE)
        }
    }

    /**
     * Returns the screen from any loading state: it hides both loaders, shows back, and restores
     * the button text that updateConfirmButton(true) had cleared.
     */
    override fun resetToContent() {
        loadingOuterLayout.setVisibility(View.GONE)
        backView.setVisibility(View.VISIBLE)
        confirmLoadingView.setVisibility(View.GONE)
        updateConfirmButton(false)
    }

    override fun setConfirmEnabled(enabled: Boolean) {
        confirmButton.setEnabled(enabled)
    }

    public override fun getPaymentListView(): RecyclerView? {
        return paymentListView
    }

    /**
     * With loading true the text is cleared so the separate progress bar stands alone on the
     * button. Without a context or a bean the method returns and leaves the current text as it is.
     */
    public override fun updateConfirmButton(loading: Boolean) {
        if (getContext() == null) {
            return
        }
        if (getCounterBean() == null) {
            return
        }
        if (loading) {
            confirmButton.setText("")
            return
        }
        var buttonText: String
        val methodShowType = getMethodShowType()
        // Show types 3 and 4 ask the user to add a bank card
        if (methodShowType == 3 || methodShowType == 4) {
            buttonText = getContext().resources.getString(R.string.cj_pay_add_bank_card)
        } else if (methodShowType == 2) {
            buttonText = if (TextUtils.isEmpty(getCounterBean()!!.data.cashdesk_show_conf.confirm_btn_desc)) {
                getContext().resources.getString(R.string.cj_pay_confirm)
            } else {
                getCounterBean()!!.data.cashdesk_show_conf.confirm_btn_desc
            }
        } else {
            buttonText = if (TextUtils.isEmpty(getCounterBean()!!.data.cashdesk_show_conf.confirm_btn_desc)) {
                getContext().resources.getString(R.string.cj_pay_confirm)
            } else {
                getCounterBean()!!.data.cashdesk_show_conf.confirm_btn_desc
            }
        }
        confirmButton.setText(buttonText)
        // The sign-and-pay text overrides any text chosen above, including the add-bank-card text.
        // Its flag comes from CounterDataHolder.checkoutResponseBean, not from getCounterBean().
        if (CounterDataHolder.checkoutResponseBean.data.isSignAndPay()) {
            confirmButton.setText(getContext().resources.getString(R.string.cj_pay_integrated_counter_confirm_pay_signed))
        }
    }
}
