/*
 * Binds one payment-method row in a list of pay options: the icon, title, mark, sub title,
 * checkbox or arrow, loading spinner and divider are all set from a PaymentMethodInfo. bind runs
 * the steps in a fixed order, so later steps can rely on or override earlier ones:
 * updateIndicatorVisibility sets the arrow before showLoading reads it, and the withholding block
 * restyles the mark after updateSelectionState. Availability comes from the card status plus
 * isRecentCardNo, and it decides colors, the checkbox state and whether click listeners are
 * attached.
 */
package cashier.paymethod.holder

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.payment.PaymentMethodFactory
import app.ui.payment.PaymentViews
import cashier.counter.style.ResultPageStyle
import i.g.a.c.state.CounterDataHolder
import app.pay.util.DisplayUtils
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.alralin.nounsdk.noun_lite.R

open class PaymentMethodViewHolder3(itemView: View) : PaymentMethodViewHolder(itemView) {
    /**
     * Taken from the row view and used for every resource, color and dp-to-pixel lookup in this
     * holder.
     */
    val context: Context = itemView.context

    /**
     * The icon frame, the icon and its mask are always passed together, to setIconSize and to
     * loadIcon.
     */
    private val iconLayout: FrameLayout = itemView.findViewById(R.id.cj_pay_payment_method_icon_layout)
    private val icon: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_icon)
    private val iconUnableMask: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_icon_unable_mask)

    private val contentLayout: LinearLayout = itemView.findViewById(R.id.cj_pay_payment_method_content_layout)
    private val titleView: TextView = itemView.findViewById(R.id.cj_pay_payment_method_title)
    private val recommendIconView: TextView = itemView.findViewById(R.id.cj_pay_payment_method_recommend_icon)
    private val subTitleView: TextView = itemView.findViewById(R.id.cj_pay_payment_method_sub_title)
    private val subTitleIconView: TextView = itemView.findViewById(R.id.cj_pay_payment_method_sub_title_icon)
    private val arrowView: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_arrow)
    private val loadingView: ProgressBar = itemView.findViewById(R.id.cj_pay_payment_method_loading)
    private val checkBox: CJPayCircleCheckBox = itemView.findViewById(R.id.cj_pay_payment_method_checkbox)
    private val bottomDivider: View = itemView.findViewById(R.id.cj_pay_bottom_divider)

    override fun bind(info: PaymentMethodInfo) {
        super.bind(info)

        // The icon is sized to 24dp before loadIcon runs, so every row starts with the same icon
        // box.
        PaymentViews.setIconSize(iconLayout, icon, iconUnableMask, DisplayUtils.dipToPx(context, 24f))
        bindIcon(info)

        // Because && binds tighter than ||, the 16dp vertical margins apply when title and mark
        // are both empty, or when sub_title and sub_title_icon are both empty; otherwise the
        // margins are 18dp.
        if (TextUtils.isEmpty(info.title) && TextUtils.isEmpty(info.mark) || (TextUtils.isEmpty(info.sub_title) && TextUtils.isEmpty(info.sub_title_icon))) {
            val layoutParams = iconLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(DisplayUtils.dipToPx(context, 16f), DisplayUtils.dipToPx(context, 16f), DisplayUtils.dipToPx(context, 16f), DisplayUtils.dipToPx(context, 16f))
        } else {
            val layoutParams = iconLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(DisplayUtils.dipToPx(context, 16f), DisplayUtils.dipToPx(context, 18f), DisplayUtils.dipToPx(context, 16f), DisplayUtils.dipToPx(context, 18f))
        }

        // The returned flag drives the sub title text and color below, and also the checkbox
        // styling through updateSelectionState.
        val isMatchedTitle = PaymentViews.bindTitleView(context, titleView, recommendIconView,
            info.title, info.mark, 120f, "quickpay" == info.paymentType)
        PaymentViews.bindTitle(context, recommendIconView, info.mark)

        // The sub title gets the part of the title inside the brackets when the title matched
        PaymentViews.bindSubTitle(context, subTitleView, subTitleIconView, info.sub_title_icon, info.sub_title,
            DisplayUtils.getScreenWidth(context) - DisplayUtils.dipToPx(context, 108f), isRecentCardNo(info.card_no),
            if (isMatchedTitle) {
                // The regex splits on either kind of bracket or on '|', and empty trailing pieces
                // are dropped. For example, "Card (1234)" gives ["Card ", "1234"], so "1234" is
                // taken. Index 1 requires at least two pieces.
                info.title.split("""[（|）|(|)]""".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
            } else {
                null
            })
        // This is passed as isMatchTitle. A matched row shows its sub title in the title color
        // instead of the message color.
        val isSelected = isMatchedTitle
        updateSelectionState(info, isSelected)

        // Must run before showLoading, which only acts when this step has left the arrow visible.
        updateIndicatorVisibility(info)

        bottomDivider.visibility = View.VISIBLE

        // Rows whose arrow is hidden never change the spinner here.
        showLoading(info.isLoading)

        // 这里是绑签约协议部分的操作
        if (info.is_sign_withholding) {
            // The mark view is bound a second time with the signed label, and its style is set
            // after updateSelectionState, so this label and its colors are the last ones applied
            // to the view.
            PaymentViews.bindTitle(context, recommendIconView, context.resources.getString(R.string.cj_pay_counter_outer_pay_signed))
            ResultPageStyle.applyTextStyle(recommendIconView, context, "#7E161823", "#7E161823", "#00000000", 2f)
            checkBox.a()
        }
    }

    open fun bindIcon(info: PaymentMethodInfo) {
        PaymentViews.loadIcon(icon, iconUnableMask, info.icon_url, isAvailable(info))
    }

    open fun getTitleColor(): Int {
        return context.resources.getColor(R.color.cj_pay_color_black_34)
    }

    open fun getMessageColor(): Int {
        return context.resources.getColor(R.color.cj_pay_color_gray_153)
    }

    open fun getDisabledTextColor(): Int {
        return context.resources.getColor(R.color.cj_pay_color_gray_202)
    }

    /**
     * Used both for the icon's unable mask and for the enabled or disabled state in
     * updateSelectionState.
     */
    fun isAvailable(info: PaymentMethodInfo): Boolean {
        val recentCardNo = isRecentCardNo(info.card_no)
        // A card counts as available only when its status is available or inactive and
        // isRecentCardNo returns false for its number; a true check makes the row disabled.
        return (info.isCardAvailable() || info.isCardInactive()) && !recentCardNo
    }

    /**
     * This runs on every bind, and both branches set the colors, the checkbox state and both
     * listeners. Because of that, a recycled row never keeps the state of an earlier item.
     */
    private fun updateSelectionState(paymentMethodInfo: PaymentMethodInfo, isMatchTitle: Boolean) {
        val isAvailable = isAvailable(paymentMethodInfo)
        val uiAdapter = ResultPageStyle
        uiAdapter.applyStyleWithFlag(recommendIconView, context, isAvailable, 5)
        uiAdapter.applyStyleWithFlag(subTitleIconView, context, isAvailable, 5)
        if (isAvailable) {
            val messageColor: Int = getMessageColor()
            val titleColor: Int = getTitleColor()
            titleView.setTextColor(titleColor)
            // Color.parseColor throws on a color string it cannot parse. The catch then falls back
            // to the same colors as the branch without a theme.
            try {
                val counterResponse: CounterResponseBean? = CounterDataHolder.counterResponse
                // The theme color from CounterDataHolder is used only when a counter response
                // exists and its pay_type_msg_color is not empty.
                if (counterResponse != null && !TextUtils.isEmpty(counterResponse.data.cashdesk_show_conf.theme.pay_type_msg_color)) {
                    subTitleView.setTextColor(if (isMatchTitle) titleColor else Color.parseColor(counterResponse.data.cashdesk_show_conf.theme.pay_type_msg_color))
                } else {
                    subTitleView.setTextColor(if (isMatchTitle) titleColor else messageColor)
                }
            } catch (exception: Exception) {
                subTitleView.setTextColor(if (isMatchTitle) titleColor else messageColor)
            }

            checkBox.setEnabled(true)
            // The row and the checkbox each get a listener of their own, built from the same info.
            itemView.setOnClickListener(createClickListener(paymentMethodInfo))
            checkBox.setOnClickListener(createClickListener(paymentMethodInfo))
            checkBox.setWithCircleWhenUnchecked(true)
            checkBox.setChecked(paymentMethodInfo.isChecked)
            return
        }
        val disabledColor: Int = getDisabledTextColor()
        titleView.setTextColor(disabledColor)
        subTitleView.setTextColor(disabledColor)
        checkBox.setEnabled(false)
        // A disabled row has its listeners cleared, so clicks on it do nothing.
        itemView.setOnClickListener(null)
        checkBox.setOnClickListener(null)
        checkBox.setWithCircleWhenUnchecked(false)
        checkBox.setChecked(false)
    }

    /**
     * While loading, the spinner takes the arrow's place. When loading is false, the arrow is
     * shown again and the spinner hidden.
     */
    private fun showLoading(isLoading: Boolean) {
        if (arrowView.getVisibility() == View.VISIBLE) {
            if (isLoading) {
                arrowView.setVisibility(View.GONE)
                loadingView.setVisibility(View.VISIBLE)
                return
            }
            arrowView.setVisibility(View.VISIBLE)
            loadingView.setVisibility(View.GONE)
        }
    }

    private fun isRecentCardNo(cardNo: String?): Boolean {
        return PaymentMethodFactory.isRecentlyUsed(cardNo)
    }

    /**
     * For "balance", only the checkbox can show, and only when the card is available. For
     * "quickpay", an inactive card shows the arrow, an unavailable or recent card shows neither,
     * and any other card shows the checkbox. For "qrcode", the arrow shows. Any other type shows
     * the checkbox.
     */
    private fun updateIndicatorVisibility(paymentMethodInfo: PaymentMethodInfo) {
        if ("balance" == paymentMethodInfo.paymentType) {
            arrowView.setVisibility(View.GONE)
            if (paymentMethodInfo.isCardAvailable()) {
                checkBox.setVisibility(View.VISIBLE)
            } else {
                checkBox.setVisibility(View.GONE)
            }
        } else if ("quickpay" == paymentMethodInfo.paymentType) {
            if (paymentMethodInfo.isCardInactive()) {
                arrowView.setVisibility(View.VISIBLE)
                checkBox.setVisibility(View.GONE)
            } else if (!paymentMethodInfo.isCardAvailable() || isRecentCardNo(paymentMethodInfo.card_no)) {
                arrowView.setVisibility(View.GONE)
                checkBox.setVisibility(View.GONE)
            } else {
                arrowView.setVisibility(View.GONE)
                checkBox.setVisibility(View.VISIBLE)
            }
        } else if ("qrcode" == paymentMethodInfo.paymentType) {
            arrowView.setVisibility(View.VISIBLE)
            checkBox.setVisibility(View.GONE)
        } else {
            arrowView.setVisibility(View.GONE)
            checkBox.setVisibility(View.VISIBLE)
        }
        val layoutParams = bottomDivider.layoutParams as RelativeLayout.LayoutParams
        // The divider keeps a 16dp start margin and no other margin, whatever the type.
        layoutParams.setMargins(DisplayUtils.dipToPx(context, 16f), 0, 0, 0)
    }

    open fun createClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View) {
                // Clicks on a withholding-signed method are ignored.
                if (paymentMethodInfo.is_sign_withholding) {
                    return
                }
                // If itemListener is null, the safe call makes the click do nothing.
                itemListener?.onItemRemoved(paymentMethodInfo)
            }
        }
    }
}
