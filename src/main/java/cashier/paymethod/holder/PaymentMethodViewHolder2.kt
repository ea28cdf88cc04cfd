/*
 * Binds one payment-method row from a PaymentMethodInfo into two stacked areas: a merged upper
 * area filled from the tt_ fields, and a main area filled from title, mark, sub_title, icon_url
 * and the voucher label, plus an optional promotion banner. bind drives every step in a fixed
 * order: merged area, main icon and title, bindButtonState for colors and click handlers,
 * subtitle, vouchers, banner, arrow margins, then the bottom divider. isPaymentMethodAvailable
 * decides the styling, the icon mask and the divider. Binding reads shared state from
 * CounterDataHolder.responseBean and PaymentMethodAdapter.isLoading(). Clicks go to the inherited
 * itemListener.
 */
package cashier.paymethod.holder

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import cashier.counter.style.ResultPageStyle
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.alralin.nounsdk.noun_lite.R
import app.pay.util.DisplayUtils
import app.pay.util.SafeClickListener
import i.g.a.c.state.CounterDataHolder
import app.ui.payment.PaymentMethodFactory
import app.ui.payment.PaymentViews
import app.ui.payment.VoucherJsonBuilder
import payment.method.adapter.PaymentMethodAdapter

/**
 * Every view is looked up once in the constructor and reused on each later bind. For that reason
 * the branches below set both VISIBLE and GONE, and they reset tags and listeners, so nothing from
 * an earlier row is left behind.
 */
open class PaymentMethodViewHolder2 : PaymentMethodViewHolder {
    val context: Context
    private val iconLayout: FrameLayout
    private val icon: ImageView
    private val iconUnableMask: ImageView
    private val contentLayout: LinearLayout
    private val title: TextView
    private val recommendIcon: TextView
    private val subTitle: TextView
    private val subTitleIcon: TextView
    private val arrow: ImageView
    private val loading: ProgressBar
    private val checkBox: CJPayCircleCheckBox
    private val bottomDivider: View
    private val mergeIconLayout: FrameLayout
    private val mergeIcon: ImageView
    private val mergeIconUnableMask: ImageView
    private val guideSection: FrameLayout
    private val middleDivider: View
    private val detailSection: FrameLayout
    private val mergeTitle: TextView
    private val mergeRecommendIcon: TextView
    private val mergeSubTitle: TextView
    private val mergeSubTitleIcon: TextView
    private val discountMoreLayout: ViewGroup
    private val discountMoreArrow: View
    private val discountMoreText: TextView
    private val discountMoreButton: TextView
    private val discountMoreLoading: ProgressBar

    /**
     * Holds what bindSubTitle returned for the main subtitle on the latest bind. True selects the
     * 11dp vertical arrow and spinner margins instead of 16dp. It starts false and is overwritten
     * on every bind.
     */
    private var hasMergeSection: Boolean = false

    /**
     * Each property is non-null, so the inflated layout must contain every id looked up here.
     */
    constructor(itemView: View) : super(itemView) {
        this.context = itemView.context
        this.iconLayout = itemView.findViewById(R.id.cj_pay_payment_method_icon_layout)
        this.icon = itemView.findViewById(R.id.cj_pay_payment_method_icon)
        this.iconUnableMask = itemView.findViewById(R.id.cj_pay_payment_method_icon_unable_mask)
        this.contentLayout = itemView.findViewById(R.id.cj_pay_payment_method_content_layout)
        this.title = itemView.findViewById(R.id.cj_pay_payment_method_title)
        this.recommendIcon = itemView.findViewById(R.id.cj_pay_payment_method_recommend_icon)
        this.subTitle = itemView.findViewById(R.id.cj_pay_payment_method_sub_title)
        this.subTitleIcon = itemView.findViewById(R.id.cj_pay_payment_method_sub_title_icon)
        this.arrow = itemView.findViewById(R.id.cj_pay_payment_method_arrow)
        this.loading = itemView.findViewById(R.id.cj_pay_payment_method_loading)
        this.checkBox = itemView.findViewById(R.id.cj_pay_payment_method_checkbox)
        this.bottomDivider = itemView.findViewById(R.id.cj_pay_bottom_divider)
        this.mergeIconLayout = itemView.findViewById(R.id.cj_pay_payment_method_merge_icon_layout)
        this.mergeIcon = itemView.findViewById(R.id.cj_pay_payment_method_merge_icon)
        this.mergeIconUnableMask = itemView.findViewById(R.id.cj_pay_payment_method_merge_icon_unable_mask)
        this.guideSection = itemView.findViewById(R.id.cj_pay_payment_guide_section)
        this.middleDivider = itemView.findViewById(R.id.cj_pay_middle_divider)
        this.detailSection = itemView.findViewById(R.id.cj_pay_payment_detail_section)
        this.mergeTitle = itemView.findViewById(R.id.cj_pay_payment_method_merge_title)
        this.mergeRecommendIcon = itemView.findViewById(R.id.cj_pay_payment_method_merge_recommend_icon)
        this.mergeSubTitle = itemView.findViewById(R.id.cj_pay_payment_method_merge_sub_title)
        this.mergeSubTitleIcon = itemView.findViewById(R.id.cj_pay_payment_method_merge_sub_title_icon)
        this.discountMoreLayout = itemView.findViewById(R.id.cj_pay_discount_more_layout)
        this.discountMoreArrow = itemView.findViewById(R.id.cj_pay_icon_discount_more_arrow)
        this.discountMoreText = itemView.findViewById(R.id.cj_pay_discount_more_tv)
        this.discountMoreButton = itemView.findViewById(R.id.cj_pay_discount_more_btn)
        this.discountMoreLoading = itemView.findViewById(R.id.cj_pay_discount_more_loading)
    }

    /**
     * Used for the title of an available row and for a subtitle drawn on two lines. It is open so
     * a subclass can return another color.
     */
    open fun getBlackTextColor(): Int {
        return context.resources.getColor(com.alralin.nounsdk.noun_lite.R.color.cj_pay_color_black_34)
    }

    /**
     * Decides whether text fits on one line beside measureView. The room is the screen width minus
     * 160dp minus measureView's natural width. If the text is wider, it goes into overflowView and
     * wrapView is hidden. Otherwise it goes into inlineView and overflowView is hidden. Example: a
     * 1080px screen at density 3 with a 300px-wide title leaves 1080 - 480 - 300 = 300px, so a
     * 320px label goes to overflowView.
     */
    private fun measureAndShowText(
        measureView: TextView,
        inlineView: TextView,
        wrapView: TextView,
        overflowView: TextView,
        text: String
    ) {
        // Measuring with UNSPECIFIED specs fills measuredWidth with the view's unconstrained
        // width, which the room calculation below needs.
        measureView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // The width is measured with inlineView's paint, even when the text ends up in
        // overflowView.
        val textWidth = inlineView.paint.measureText(text).toInt()
        val maxWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dipToPx(context, 160.0f) - measureView.measuredWidth
        if (textWidth > maxWidth) {
            wrapView.setVisibility(View.GONE)
            overflowView.setVisibility(View.VISIBLE)
            overflowView.text = text
        } else {
            overflowView.setVisibility(View.GONE)
            inlineView.setVisibility(View.VISIBLE)
            inlineView.text = text
        }
    }

    /**
     * The divider is hidden for an unavailable row, or when the banner is shown (hideDivider is
     * bindCardBanner's result). A null info hides it only through hideDivider.
     */
    private fun updateBottomDivider(info: PaymentMethodInfo?, hideDivider: Boolean) {
        if ((info != null && !isPaymentMethodAvailable(info)) || hideDivider) {
            bottomDivider.setVisibility(View.GONE)
        } else {
            bottomDivider.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Delegates to PaymentMethodFactory.isRecentlyUsed. A true result makes
     * isPaymentMethodAvailable return false, and it is also passed to bindSubTitle as the masked
     * flag.
     */
    private fun isMaskedCardNo(cardNo: String?): Boolean {
        return PaymentMethodFactory.isRecentlyUsed(cardNo)
    }

    /**
     * Both branches install the same item listener on the row and on the checkbox. They differ
     * only in the styling flag passed for the tag views and in the text colors.
     */
    private fun bindButtonState(info: PaymentMethodInfo, isPayTypeMsgMultiLines: Boolean) {
        if (isPaymentMethodAvailable(info)) {
            ResultPageStyle.applyStyleWithFlag(recommendIcon, context, true, 5)
            ResultPageStyle.applyStyleWithFlag(subTitleIcon, context, true, 5)
            val blackTextColor = getBlackTextColor()
            title.setTextColor(blackTextColor)
            // If the responseBean chain or Color.parseColor throws, for example on a malformed
            // color string, the catch falls back to the same fixed color as the else branch. A
            // two-line subtitle always uses the black text color, whatever the configured color
            // is.
            try {
                if (CounterDataHolder.responseBean != null &&
                    !TextUtils.isEmpty(CounterDataHolder.responseBean.data.cashdesk_show_conf.theme.pay_type_msg_color)
                ) {
                    subTitle.setTextColor(
                        if (isPayTypeMsgMultiLines)
                            blackTextColor
                        else
                            Color.parseColor(CounterDataHolder.responseBean.data.cashdesk_show_conf.theme.pay_type_msg_color)
                    )
                } else {
                    subTitle.setTextColor(if (isPayTypeMsgMultiLines) blackTextColor else Color.parseColor("#999999"))
                }
            } catch (e: Exception) {
                subTitle.setTextColor(if (isPayTypeMsgMultiLines) blackTextColor else Color.parseColor("#999999"))
            }
            checkBox.setEnabled(true)
            itemView.setOnClickListener(createItemClickListener(info))
            checkBox.setOnClickListener(createItemClickListener(info))
        } else {
            // On an unavailable row the title and subtitle both use gray_202, and both tag views
            // get the false styling flag.
            ResultPageStyle.applyStyleWithFlag(recommendIcon, context, false, 5)
            ResultPageStyle.applyStyleWithFlag(subTitleIcon, context, false, 5)
            title.setTextColor(context.resources.getColor(com.alralin.nounsdk.noun_lite.R.color.cj_pay_color_gray_202))
            subTitle.setTextColor(context.resources.getColor(com.alralin.nounsdk.noun_lite.R.color.cj_pay_color_gray_202))
            checkBox.setEnabled(true)
            itemView.setOnClickListener(createItemClickListener(info))
            checkBox.setOnClickListener(createItemClickListener(info))
        }
    }

    /**
     * Shows the banner only when the response is loaded, the row has no voucher label, and the
     * promotion has both card_banner and card_banner_button_label. The method returns whether the
     * banner was shown. Example: an empty vouchers_label and both banner fields set give a visible
     * banner and return true, which then hides the bottom divider.
     */
    private fun bindCardBanner(info: PaymentMethodInfo?): Boolean {
        if (CounterDataHolder.responseBean == null || info == null) {
            return false
        }
        val promotionInfo = VoucherJsonBuilder.getPromotionInfo(CounterDataHolder.responseBean)
        var shouldShowBanner = false
        if (TextUtils.isEmpty(info.voucher_info.vouchers_label)) {
            shouldShowBanner = !TextUtils.isEmpty(promotionInfo.card_banner) &&
                    !TextUtils.isEmpty(promotionInfo.card_banner_button_label)
        }
        if (shouldShowBanner) {
            discountMoreLayout.setVisibility(View.VISIBLE)
            discountMoreArrow.setVisibility(View.VISIBLE)
            discountMoreText.text = promotionInfo.card_banner
            discountMoreButton.text = promotionInfo.card_banner_button_label
            discountMoreLayout.setOnClickListener(createCardBannerClickListener(info))
        } else {
            discountMoreLayout.setVisibility(View.GONE)
            discountMoreArrow.setVisibility(View.GONE)
            // Clearing the listener keeps a reused row from firing the banner click of the info it
            // showed before.
            discountMoreLayout.setOnClickListener(null)
        }
        // This runs whether or not the banner is shown. While loading, the button text is cleared
        // and the spinner shows; afterwards the label is put back.
        if (PaymentMethodAdapter.isLoading()) {
            discountMoreLoading.setVisibility(View.VISIBLE)
            discountMoreButton.text = ""
        } else {
            discountMoreLoading.setVisibility(View.GONE)
            discountMoreButton.text = promotionInfo.card_banner_button_label
        }
        return shouldShowBanner
    }

    /**
     * Does nothing when there is no voucher label. With a mark, the label goes straight into
     * subTitleIcon without measuring. Without one, the label is measured beside title and goes
     * into recommendIcon or subTitleIcon. bind calls this after bindSubTitle, so it overwrites
     * what bindSubTitle wrote into these views.
     */
    private fun bindVouchers(info: PaymentMethodInfo?) {
        if (info == null) {
            return
        }
        if (TextUtils.isEmpty(info.voucher_info.vouchers_label)) {
            return
        }
        if (!TextUtils.isEmpty(info.mark)) {
            subTitleIcon.setText(info.voucher_info.vouchers_label)
        } else {
            measureAndShowText(title, recommendIcon, subTitle, subTitleIcon, info.voucher_info.vouchers_label)
        }
    }

    /**
     * Forwards info to itemListener.onItemRemoved. When itemListener is null, a click does
     * nothing. The row and the checkbox each get their own instance.
     */
    private fun createItemClickListener(info: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                itemListener?.onItemRemoved(info)
            }
        }
    }

    /**
     * A banner tap forwards info to itemListener.onItemDetail.
     */
    private fun createCardBannerClickListener(info: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                itemListener?.onItemDetail(info)
            }
        }
    }

    /**
     * Built on SafeClickListener, whose doClick receives the tap and forwards it to
     * onItemSelected. bind attaches it to the detail section and to the arrow.
     */
    private fun createGuideClickListener(info: PaymentMethodInfo): View.OnClickListener {
        return object : SafeClickListener() {
            override fun doClick(v: View?) {
                itemListener?.onItemSelected(info)
            }
        }
    }

    /**
     * A row is available only when isCardAvailable() is true and card_no is not flagged by
     * isMaskedCardNo.
     */
    private fun isPaymentMethodAvailable(info: PaymentMethodInfo): Boolean {
        val isMasked = isMaskedCardNo(info.card_no)
        return info.isCardAvailable() && !isMasked
    }

    /**
     * The order matters. bindTitleView's result feeds bindButtonState and removeTitle,
     * bindVouchers overwrites the subtitle views, and bindCardBanner's result decides the divider
     * in the last step.
     */
    override fun bind(paymentMethodInfo: PaymentMethodInfo) {
        super.bind(paymentMethodInfo)

        val paddingBottom: Int
        val paddingEnd: Int
        val paddingStart: Int
        val paddingTop: Int

        // The merged area's icon is sized to 24dp and loaded from tt_icon_url.
        PaymentViews.setIconSize(mergeIconLayout, mergeIcon, mergeIconUnableMask, DisplayUtils.dipToPx(context, 24.0f))
        PaymentViews.loadIcon(mergeIcon, mergeIconUnableMask, paymentMethodInfo.tt_icon_url, true)

        // The merged title gets a 120dp parameter and a false final flag. Its return value is
        // ignored, unlike the same call for the main title.
        PaymentViews.bindTitleView(
            context,
            mergeTitle,
            mergeRecommendIcon,
            paymentMethodInfo.tt_title,
            paymentMethodInfo.tt_mark,
            120.0f,
            false
        )
        // The merged tag's styling follows the availability of this row.
        ResultPageStyle.applyStyleWithFlag(mergeRecommendIcon, context, isPaymentMethodAvailable(paymentMethodInfo), 5)
        PaymentViews.bindTitle(context, mergeRecommendIcon, paymentMethodInfo.tt_mark)

        // The merged subtitle is bound with the screen width minus 96dp, no masking and no text to
        // remove. Its result is not stored.
        PaymentViews.bindSubTitle(
            context,
            mergeSubTitle,
            mergeSubTitleIcon,
            paymentMethodInfo.tt_sub_title_icon,
            paymentMethodInfo.tt_sub_title,
            DisplayUtils.getScreenWidth(context) - DisplayUtils.dipToPx(context, 96.0f),
            false,
            null
        )
        ResultPageStyle.applyStyleWithFlag(mergeSubTitleIcon, context, isPaymentMethodAvailable(paymentMethodInfo), 5)

        // If the merged area lacks both title and mark, or lacks both subtitle and subtitle icon,
        // the icon gets a uniform 16dp margin. Otherwise it uses the 16dp and 18dp values.
        // Example: an empty tt_title and an empty tt_mark give 16dp on all sides.
        if ((TextUtils.isEmpty(paymentMethodInfo.tt_title) && TextUtils.isEmpty(paymentMethodInfo.tt_mark)) ||
            (TextUtils.isEmpty(paymentMethodInfo.tt_sub_title) && TextUtils.isEmpty(paymentMethodInfo.tt_sub_title_icon))
        ) {
            paddingBottom = DisplayUtils.dipToPx(context, 16.0f)
            paddingEnd = DisplayUtils.dipToPx(context, 16.0f)
            paddingStart = DisplayUtils.dipToPx(context, 16.0f)
            paddingTop = DisplayUtils.dipToPx(context, 16.0f)
            (mergeIconLayout.layoutParams as FrameLayout.LayoutParams).setMargins(
                paddingStart,
                paddingTop,
                paddingEnd,
                paddingBottom
            )
        } else {
            paddingTop = DisplayUtils.dipToPx(context, 16.0f)
            paddingEnd = DisplayUtils.dipToPx(context, 18.0f)
            paddingStart = DisplayUtils.dipToPx(context, 16.0f)
            paddingBottom = DisplayUtils.dipToPx(context, 18.0f)
            (mergeIconLayout.layoutParams as FrameLayout.LayoutParams).setMargins(
                paddingStart,
                paddingEnd,
                paddingTop,
                paddingBottom
            )
        }

        // The main icon has three cases. For addcard it shows a built-in drawable, keeps
        // iconLayout visible and pads the content 30dp. With an icon_url it tags both views with
        // the URL and loads the masked icon according to availability. Otherwise it clears the
        // image. The tags carry a URL only in the URL branch.
        PaymentViews.setIconSize(iconLayout, icon, iconUnableMask, DisplayUtils.dipToPx(context, 24.0f))
        if (paymentMethodInfo.paymentType == "addcard") {
            icon.setTag(null)
            iconUnableMask.setTag(null)
            icon.setImageResource(com.alralin.nounsdk.noun_lite.R.drawable.cj_pay_icon_add_new_style)
            iconUnableMask.setVisibility(View.GONE)
            iconLayout.setVisibility(View.VISIBLE)
            contentLayout.setPadding(DisplayUtils.dipToPx(context, 30.0f), 0, 0, 0)
        } else if (!TextUtils.isEmpty(paymentMethodInfo.icon_url)) {
            icon.setTag(paymentMethodInfo.icon_url)
            iconUnableMask.setTag(paymentMethodInfo.icon_url)
            PaymentViews.loadMaskIcon(
                paymentMethodInfo.icon_url,
                icon,
                iconUnableMask,
                isPaymentMethodAvailable(paymentMethodInfo)
            )
            iconLayout.setVisibility(View.GONE)
            contentLayout.setPadding(0, 0, 0, 0)
        } else {
            icon.setTag(null)
            iconUnableMask.setTag(null)
            icon.setImageBitmap(null)
            iconUnableMask.setVisibility(View.GONE)
            iconLayout.setVisibility(View.GONE)
            contentLayout.setPadding(0, 0, 0, 0)
        }

        // Returns whether the title and mark were laid out on two lines. addcard rows get 130dp
        // instead of 120dp, and the final flag is true only for quickpay. The result drives the
        // subtitle color and removeTitle.
        val isPayTypeMsgMultiLines = PaymentViews.bindTitleView(
            context,
            title,
            recommendIcon,
            paymentMethodInfo.title,
            paymentMethodInfo.mark,
            if (paymentMethodInfo.paymentType == "addcard") 130.0f else 120.0f,
            paymentMethodInfo.paymentType == "quickpay"
        )
        PaymentViews.bindTitle(context, recommendIcon, paymentMethodInfo.mark)

        // The checked state is set again on every bind from isChecked, so a reused row never keeps
        // an old selection.
        checkBox.setWithCircleWhenUnchecked(true)
        checkBox.setChecked(paymentMethodInfo.isChecked)
        // The merged title always uses black_34 directly. It ignores availability and
        // getBlackTextColor.
        mergeTitle.setTextColor(context.resources.getColor(com.alralin.nounsdk.noun_lite.R.color.cj_pay_color_black_34))

        bindButtonState(paymentMethodInfo, isPayTypeMsgMultiLines)

        // This uses the same adapter-wide loading flag as the banner: the spinner replaces the
        // arrow while loading.
        if (PaymentMethodAdapter.isLoading()) {
            arrow.setVisibility(View.GONE)
            loading.setVisibility(View.VISIBLE)
        } else {
            arrow.setVisibility(View.VISIBLE)
            loading.setVisibility(View.GONE)
        }

        // Example on a 1080px screen at density 3: a normal row gets 1080 - 288 = 792px, and an
        // addcard row gets 1080 - 366 = 714px.
        val availableWidth =
            DisplayUtils.getScreenWidth(context) -
                DisplayUtils.dipToPx(
                    context,
                    if (paymentMethodInfo.paymentType == "addcard") 122.0f else 96.0f
                )
        val isMasked = isMaskedCardNo(paymentMethodInfo.card_no)
        // removeTitle is computed only when bindTitleView reported the two-line layout;
        // otherwise null is passed on and bindSubTitle gets no text to remove.
        val removeTitle = if (isPayTypeMsgMultiLines) {
            // Split the title on full-width and ASCII parentheses, drop trailing empty parts, take the second part
            val parts = Regex("[（|）|(|)]").split(paymentMethodInfo.title, 0)
            // Kotlin's Regex.split with limit 0 keeps trailing empty strings, so this loop trims
            // them. The character class also matches a literal '|', which splits too.
            var lastNonEmptyIndex = parts.size - 1
            while (lastNonEmptyIndex >= 0 && parts[lastNonEmptyIndex].length == 0) {
                lastNonEmptyIndex--
            }
            val filtered = if (lastNonEmptyIndex >= 0) parts.subList(0, lastNonEmptyIndex + 1) else emptyList<String>()
            // A title such as "Card(1234)" splits to ["Card", "1234"] and yields "1234", while a
            // title with no bracket leaves one part and yields null.
            if (filtered.size > 1) {
                // Only the second part is taken, even when there are more. Example: "A(B)(C)"
                // splits to A, B, "", C and then yields "B".
                filtered[1]
            } else {
                null
            }
        } else {
            null
        }

        // bindSubTitle receives the masked flag and removeTitle. Its Boolean result is kept in
        // hasMergeSection for the margin choice below.
        hasMergeSection = PaymentViews.bindSubTitle(
            context,
            subTitle,
            subTitleIcon,
            paymentMethodInfo.sub_title_icon,
            paymentMethodInfo.sub_title,
            availableWidth,
            isMasked,
            removeTitle
        )
        bindVouchers(paymentMethodInfo)
        // A shown banner returns true, and that value is passed to updateBottomDivider to hide the
        // divider.
        val hideDivider = bindCardBanner(paymentMethodInfo)

        // Fresh listeners are installed on every bind, so taps always report the info currently
        // bound.
        detailSection.setOnClickListener(createGuideClickListener(paymentMethodInfo))
        arrow.setOnClickListener(createGuideClickListener(paymentMethodInfo))

        // The guide section is hidden only for an addcard row with is_hide_merge_guide_section
        // set. Every other row shows it.
        if (paymentMethodInfo.paymentType == "addcard") {
            if (paymentMethodInfo.is_hide_merge_guide_section) {
                guideSection.setVisibility(View.GONE)
            } else {
                guideSection.setVisibility(View.VISIBLE)
            }
        } else {
            guideSection.setVisibility(View.VISIBLE)
        }

        // The existing layout params of the arrow and spinner are changed in place: 16dp vertical
        // margins without a merge section, 11dp with one, and 16dp on the end in both cases.
        if (!hasMergeSection) {
            val arrowParams = arrow.layoutParams as FrameLayout.LayoutParams
            arrowParams.setMargins(
                0,
                DisplayUtils.dipToPx(context, 16.0f),
                DisplayUtils.dipToPx(context, 16.0f),
                DisplayUtils.dipToPx(context, 16.0f)
            )
            val loadingParams = loading.layoutParams as FrameLayout.LayoutParams
            loadingParams.setMargins(
                0,
                DisplayUtils.dipToPx(context, 16.0f),
                DisplayUtils.dipToPx(context, 16.0f),
                DisplayUtils.dipToPx(context, 16.0f)
            )
        } else {
            val arrowParams = arrow.layoutParams as FrameLayout.LayoutParams
            arrowParams.setMargins(
                0,
                DisplayUtils.dipToPx(context, 11.0f),
                DisplayUtils.dipToPx(context, 16.0f),
                DisplayUtils.dipToPx(context, 11.0f)
            )
            val loadingParams = loading.layoutParams as FrameLayout.LayoutParams
            loadingParams.setMargins(
                0,
                DisplayUtils.dipToPx(context, 11.0f),
                DisplayUtils.dipToPx(context, 16.0f),
                DisplayUtils.dipToPx(context, 11.0f)
            )
        }

        // This runs last, because it needs hideDivider from bindCardBanner and the availability of
        // the bound info.
        updateBottomDivider(paymentMethodInfo, hideDivider)
    }
}
