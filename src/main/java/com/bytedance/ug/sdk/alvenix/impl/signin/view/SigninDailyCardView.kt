/*
 * Renders one daily sign-in card whose state is driven by four UI-thread properties. Construction
 * inflates a 58 dp high content layout and reads an optional card_title attribute. The title
 * setter writes the label. canSigned shows a fixed claimable label and selects the content. signed
 * dims the content, shows the icon and clears canSigned. Setting desc posts an UpdateDescRunnable,
 * which later reads the description layout's width and writes a size-fitted amount with a unit
 * suffix. reset clears both flags.
 */
package com.bytedance.ug.sdk.alvenix.impl.signin.view

import android.content.Context
import android.support.annotation.UiThread
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import app.signin2.DayReward
import ads.utils.TextFitter

class SigninDailyCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : FrameLayout(context, attrs) {

    private val descLayout: ViewGroup
    private val titleView: TextView
    private val descView: TextView
    private val iconView: ImageView
    private val contentView: ViewGroup

    @set:UiThread
    var title: String? = null
        set(value) {
            // A null title is still stored, so a later canSigned = false sets the label to null.
            if (value != null) {
                titleView.text = value
            }
            field = value
        }

    @set:UiThread
    var desc: DayReward? = null
        set(value) {
            // Only cash, rmb and gold rewards are rendered; other types are stored but leave the
            // description text unchanged. The width is read later because the update is posted
            // rather than done in the setter.
            if (value != null && value.rewardType in arrayOf("cash", "rmb", "gold")) {
                descLayout.post(UpdateDescRunnable(value, this))
            }
            field = value
        }

    @set:UiThread
    var signed: Boolean = false
        set(value) {
            // Marking the card signed first clears canSigned, which drops the selection and
            // restores the stored title. Setting signed back to false does not restore canSigned.
            if (value) {
                canSigned = false
                contentView.alpha = 0.5f
                iconView.visibility = View.VISIBLE
            } else {
                contentView.alpha = 1f
                iconView.visibility = View.GONE
            }
            field = value
        }

    @set:UiThread
    var canSigned: Boolean = false
        set(value) {
            // Both the selection and the claimable label need canSigned set and signed clear; in
            // every other case the stored title returns.
            contentView.isSelected = value && !signed
            titleView.text = if (value && !signed) {
                "可领取"
            } else {
                this.title
            }
            field = value
        }

    private fun applyStyleAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // Nothing is read without attributes. A missing card_title goes through the title setter
        // as an empty string. recycle runs in finally so the TypedArray is released even if
        // reading fails.
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.SigninDailyCardView, defStyleAttr, defStyleRes)
            ta.run {
                try {
                    title = getString(R.styleable.SigninDailyCardView_card_title) ?: ""
                } finally {
                    recycle()
                }
            }
        }
    }

    init {
        // attachToRoot is false so that addView below can give the content an explicit 58 dp
        // height.
        contentView = LayoutInflater.from(context).inflate(R.layout.alralin_alvenix_card_signin_daily, this, false) as ViewGroup
        descLayout = contentView.findViewById(R.id.alralin_view_signin_daily_desc_layout)
        titleView = contentView.findViewById(R.id.alralin_view_signin_daily_title)
        descView = contentView.findViewById(R.id.alralin_item_signin_daily_desc)
        iconView = contentView.findViewById(R.id.alralin_view_signin_daily_icon)
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2Px(context, 58f).toInt()))
        // This must run after the view fields are assigned, because the title setter writes
        // titleView.
        applyStyleAttributes(context, attrs, defStyleAttr, defStyleRes)
    }

    @UiThread
    fun reset() {
        // canSigned is cleared before signed, so the label ends as the stored title and the
        // content is undimmed with the icon gone.
        canSigned = false
        signed = false
    }

    // Shows the reward amount, shrinking the text so it fits the description area
    class UpdateDescRunnable(private val desc: DayReward, private val view: SigninDailyCardView) : Runnable {
        override fun run() {
            // Worked example for an rmb reward: the width starts as the layout width minus 10 dp,
            // and the amount is divided by 100. Another 12 dp is removed to leave room for the
            // unit suffix. Fitting starts from 20 sp with a 12 sp value, and its result replaces
            // 20 sp only when above zero.
            var amount = this.desc.rewardAmount
            var textSize = UIUtils.sp2px(20f)
            val descLayoutWidth = this.view.getDescLayout().width - UIUtils.dip2Px(this.view.context, 10f)
            val maxWidth = if (this.desc.rewardType == "rmb") {
                amount /= 100
                descLayoutWidth - UIUtils.dip2Px(this.view.context, 12f)
            } else {
                descLayoutWidth
            }
            TextFitter.findFontSize(UIUtils.sp2px(20f), amount.toString(), maxWidth.toInt(), UIUtils.sp2px(12f)).takeIf { it > 0 }?.let {
                textSize = it
            }
            val descView = this.view.getDescView()
            val content = SpannableString("$amount${this.view.getUnitSuffix(this.desc.rewardType)}")
            // The amount digits get the fitted px size. For rmb, the suffix after them gets 10
            // dip. For example, text "12 元" has span 0–2 for the digits and 2–4 for the suffix.
            this.view.addSizeSpan(content, textSize, false, 0, amount.toString().length)
            if (this.desc.rewardType == "rmb") {
                this.view.addSizeSpan(content, 10, true, amount.toString().length, content.length)
            }
            descView.text = content
        }
    }

    private fun getDescLayout() = descLayout

    private fun getDescView() = descView

    /**
     * Only rmb gets a visible unit suffix; cash and gold show the bare amount.
     */
    private fun getUnitSuffix(type: String) = when (type) {
        "rmb" -> " 元"
        else -> ""
    }

    private fun addSizeSpan(string: SpannableString, size: Int, dip: Boolean, s: Int, e: Int) {
        string.setSpan(AbsoluteSizeSpan(size, dip), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    companion object
}
