/*
 * Binds one payment-method row from a PaymentMethodInfo. The constructor looks up the row's views
 * once, and bind fills icon, title, subtitle and voucher label through PaymentViews helpers, then
 * sets availability and the checkbox/arrow state. isAvailable decides the icon mask, the text
 * colours and whether click listeners are attached at all. loadIcon and createClickListener are
 * open hooks for subclasses: bind calls loadIcon directly and createClickListener through
 * bindAvailability. Order in bind matters, since the add-card block at its end overrides the arrow
 * visibility that bindCheckState just set.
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

import cashier.counter.style.ResultPageStyle
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.alralin.nounsdk.noun_lite.R

import cashier.integrated.counter.paymethod.payment.CardNoHelper
import app.ui.payment.PaymentViews
import app.pay.util.DisplayUtils
import i.g.a.c.state.CounterDataHolder

open class PaymentMethodHolder(itemView: View) : PaymentMethodViewHolder(itemView) {
    val context: Context = itemView.context
    /**
     * Each cast throws if the layout lacks the id or holds another view type there, so the holder
     * fails at construction rather than at bind.
     */
    private val iconLayout = itemView.findViewById<View>(R.id.cj_pay_payment_method_icon_layout) as FrameLayout
    private val icon = itemView.findViewById<View>(R.id.cj_pay_payment_method_icon) as ImageView
    private val unableMask = itemView.findViewById<View>(R.id.cj_pay_payment_method_icon_unable_mask) as ImageView
    private val contentLayout = itemView.findViewById<View>(R.id.cj_pay_payment_method_content_layout) as LinearLayout
    private val title = itemView.findViewById<View>(R.id.cj_pay_payment_method_title) as TextView
    private val recommendIcon = itemView.findViewById<View>(R.id.cj_pay_payment_method_recommend_icon) as TextView
    private val subTitle = itemView.findViewById<View>(R.id.cj_pay_payment_method_sub_title) as TextView
    private val subTitleIcon = itemView.findViewById<View>(R.id.cj_pay_payment_method_sub_title_icon) as TextView
    private val arrowIcon = itemView.findViewById<View>(R.id.cj_pay_payment_method_arrow) as ImageView
    private val loadingView = itemView.findViewById<View>(R.id.cj_pay_payment_method_loading) as ProgressBar
    private val checkBox = itemView.findViewById<View>(R.id.cj_pay_payment_method_checkbox) as CJPayCircleCheckBox
    private val bottomDivider = itemView.findViewById<View>(R.id.cj_pay_bottom_divider) as View

    /**
     * Exposes the private icon views so subclasses overriding loadIcon can draw into them.
     */
    val iconView: ImageView
        get() = icon

    val unableMaskView: ImageView
        get() = unableMask

    override fun bind(info: PaymentMethodInfo) {
        super.bind(info)
        // Fixes the icon frame, icon and mask at 24dp before the icon is loaded into them.
        PaymentViews.setIconSize(iconLayout, icon, unableMask, DisplayUtils.dipToPx(context, 24f))
        loadIcon(info)
        PaymentViews.applyIconMargins(context, info, iconLayout)

        // The returned isShowMark later decides the subtitle colour and whether part of the title
        // is handed to bindSubTitle.
        val isShowMark = PaymentViews.bindTitleView(context, title, recommendIcon, info.title, info.mark, 120f, "quickpay" == info.paymentType)

        PaymentViews.bindTitle(context, recommendIcon, info.mark)

        val subTitleIconContent = info.sub_title_icon
        val subTitleContent = info.sub_title
        // Leaves 96dp of the screen for the icon and trailing controls. For example, a 1080px
        // screen at density 3 gives 1080 - 288 = 792px.
        val maxWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dipToPx(context, 96f)
        val isMaskedCardNo = CardNoHelper.isMaskedCardNo(info.card_no)
        // with a mark, the part of the title inside the brackets is passed on
        PaymentViews.bindSubTitle(context, subTitle, subTitleIcon, subTitleIconContent, subTitleContent, maxWidth, isMaskedCardNo, if (isShowMark) info.title.split("[（|）|(|)]".toRegex())[1] else null)

        // Runs after bindSubTitle, so a non-empty voucher label replaces the subtitle just bound.
        bindVoucher(info)

        //set checkbox status
        checkBox.isChecked = info.isChecked
        // Loading is hidden by default; only add-card rows can turn it back on at the end of bind.
        loadingView.visibility = View.GONE
        bindAvailability(info, isShowMark)
        bindCheckState(info)

        if ("addnormalcard" == info.paymentType || "addspecificcard" == info.paymentType) {
            if (info.isShowLoading) {
                arrowIcon.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
            } else {
                arrowIcon.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
            }
        }
    }

    open fun loadIcon(info: PaymentMethodInfo) {
        PaymentViews.loadIcon(icon, unableMask, info.icon_url, isAvailable(info))
    }

    /**
     * Chooses between arrow and checkbox. A quickpay row shows the checkbox only when checked with
     * an unmasked card number, otherwise neither. Add-card rows show the arrow, and every other
     * type shows the checkbox.
     */
    private fun bindCheckState(info: PaymentMethodInfo) {
        if ("quickpay" == info.paymentType) {
            if (info.isChecked && !CardNoHelper.isMaskedCardNo(info.card_no)) {
                arrowIcon.visibility = View.GONE
                checkBox.visibility = View.VISIBLE
            } else {
                arrowIcon.visibility = View.GONE
                checkBox.visibility = View.GONE
            }
        } else {
            if ("addnormalcard" == info.paymentType || "addspecificcard" == info.paymentType) {
                arrowIcon.visibility = View.VISIBLE
                checkBox.visibility = View.GONE
            } else {
                arrowIcon.visibility = View.GONE
                checkBox.visibility = View.VISIBLE
            }
        }

        // Assumes the divider sits in a RelativeLayout; the cast throws otherwise. The divider
        // gets a 16dp left inset.
        val params = bottomDivider.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(DisplayUtils.dipToPx(context, 16f), 0, 0, 0)
    }

    /**
     * Unavailable rows get gray text, a disabled checkbox and no click listeners, so
     * createClickListener only runs for available rows.
     */
    private fun bindAvailability(info: PaymentMethodInfo, isShowMark: Boolean) {
        val cardAvailable = isAvailable(info)

        ResultPageStyle.applyStyleWithFlag(recommendIcon, context, cardAvailable, 5)
        ResultPageStyle.applyStyleWithFlag(subTitleIcon, context, cardAvailable, 5)

        if (cardAvailable) {
            val colorBlack = context.resources.getColor(R.color.cj_pay_color_black_34)
            title.setTextColor(colorBlack)
            try {
                // Any failure here is caught and falls back to #999999. That includes a null in
                // the response chain or a malformed colour string, which makes Color.parseColor
                // throw. With a mark, the subtitle stays black like the title.
                if (CounterDataHolder.responseBean != null && !TextUtils.isEmpty(CounterDataHolder.responseBean.data.cashdesk_show_conf.theme.pay_type_msg_color)) {
                    subTitle.setTextColor(if (isShowMark) colorBlack else Color.parseColor(CounterDataHolder.responseBean.data.cashdesk_show_conf.theme.pay_type_msg_color))
                } else {
                    subTitle.setTextColor(if (isShowMark) colorBlack else Color.parseColor("#999999"))
                }
            } catch (e: Exception) {
                subTitle.setTextColor(if (isShowMark) colorBlack else Color.parseColor("#999999"))
            }

            checkBox.isEnabled = true
            itemView.setOnClickListener(createClickListener(info))
            checkBox.setOnClickListener(createClickListener(info))
        } else {
            title.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_202))
            subTitle.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_202))

            checkBox.isEnabled = false
            itemView.setOnClickListener(null)
            checkBox.setOnClickListener(null)
        }
    }

    /**
     * A null info leaves the subtitle views untouched.
     */
    private fun bindVoucher(info: PaymentMethodInfo?) {
        if (info == null) {
            return
        }
        if (TextUtils.isEmpty(info.voucher_info.vouchers_label)) {
            subTitleIcon.visibility = View.GONE
        } else {
            subTitle.visibility = View.GONE
            subTitleIcon.visibility = View.VISIBLE
            subTitleIcon.text = info.voucher_info.vouchers_label
        }
    }

    /**
     * Quickpay rows report onItemRemoved, addspecificcard rows report onItemSelected, and any
     * other type does nothing. The listener is read when clicked, and a null one ignores the
     * click.
     */
    open fun createClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View) {
                if ("quickpay" == paymentMethodInfo.paymentType) {
                    val itemListener = itemListener
                    if (itemListener != null) {
                        itemListener.onItemRemoved(paymentMethodInfo)
                    }
                } else if ("addspecificcard" == paymentMethodInfo.paymentType) {
                    val itemListener = itemListener
                    if (itemListener != null) {
                        itemListener.onItemSelected(paymentMethodInfo)
                    }
                }
            }
        }
    }

    /**
     * Both conditions must hold. For example, isCardAvailable true with a masked card number still
     * returns false.
     */
    fun isAvailable(info: PaymentMethodInfo): Boolean {
        val isMaskedCardNo = CardNoHelper.isMaskedCardNo(info.card_no)
        return info.isCardAvailable && !isMaskedCardNo
    }
}
