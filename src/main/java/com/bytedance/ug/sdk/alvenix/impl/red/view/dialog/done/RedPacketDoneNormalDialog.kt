/*
 * Inflates the normal red-packet done layout into this FrameLayout and implements DoneDialogView.
 * bindModel stores the model and fills the title and amount, and it also fills the button and tag
 * when withdrawal is allowed. dismiss later uses that stored model to switch the same view into a
 * follow-up state instead of removing it, so bindModel must run first. Title, button and tag texts
 * are sized with TextFitter.findFontSize; a result of 0 or less falls back to fixed text or leaves
 * the view as it is.
 */
package com.bytedance.ug.sdk.alvenix.impl.red.view.dialog.done

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.bytedance.ug.sdk.alvenix.impl.widget.CountDownView
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.redpacket.RedPacketModel

import app.dialog.done.DoneDialogView
import app.withdraw2.canInspireAd
import app.withdraw2.canWithdraw
import app.redpacket2.MoneyFormatter
import app.reward.TakeCashType
import ads.utils.TextFitter

class RedPacketDoneNormalDialog @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), DoneDialogView {

    /**
     * Set by bindModel; while it is null, dismiss returns without touching any view.
     */
    private var model: RedPacketModel? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.alralin_alvenix_dialog_red_packet_done_view_normal, this)
    }

    override fun bindModel(model: RedPacketModel) {
        this.model = model
        findViewById<TextView>(R.id.dialog_redpacket_done_title)?.run {
            // Measures displayTitleFirst against a 240 dp width with a 12 sp value. A positive
            // result is applied in pixels together with the model title; otherwise the title reads
            // "恭喜！红包入账" at its layout size.
            val fontSize = TextFitter.findFontSize(
                textSize.toInt(),
                model.displayTitleFirst,
                UIUtils.dip2Px(context, 240.0f).toInt(),
                UIUtils.sp2px(12.0f)
            )
            if (fontSize > 0) fontSize else null
        }?.let {
            findViewById<TextView>(R.id.dialog_redpacket_done_title)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
            findViewById<TextView>(R.id.dialog_redpacket_done_title)?.text = model.displayTitleFirst
        } ?: kotlin.run {
            findViewById<TextView>(R.id.dialog_redpacket_done_title)?.text = "恭喜！红包入账"
        }

        findViewById<TextView>(R.id.alralin_dialog_redpacket_done_money_text)?.let {
            // rewardAmount goes through MoneyFormatter, unlike the large variant.
            it.text = MoneyFormatter.formatAmount(model.rewardAmount)
        }

        // When withdrawal is not allowed, the button and the tag keep their layout texts.
        if (model.canWithdraw) {
            findViewById<TextView>(R.id.alralin_dialog_redpacket_done_btn)?.run {
                val fontSize = TextFitter.findFontSize(
                    textSize.toInt(),
                    model.displayBtn,
                    UIUtils.dip2Px(context, 240.0f).toInt(),
                    UIUtils.sp2px(12.0f)
                )
                if (fontSize > 0) fontSize else null
            }?.let {
                findViewById<TextView>(R.id.alralin_dialog_redpacket_done_btn)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
                findViewById<TextView>(R.id.alralin_dialog_redpacket_done_btn)?.text = model.withdrawDisplay
            } ?: kotlin.run {
                findViewById<TextView>(R.id.alralin_dialog_redpacket_done_btn)?.text = "立即提现"
            }
            if (model.takeCashType == TakeCashType.adWatch) {
                // The ad-watch tag text falls back to an empty string if resources yields null.
                findViewById<TextView>(R.id.alralin_dialog_tag)?.text = resources?.getText(R.string.watching_video_take_cash_out) ?: ""
            }
        }
    }

    override val closeView: CountDownView get() {
        return findViewById(R.id.alralin_dialog_redpacket_done_close)
    }

    override val openView: View get() {
        return findViewById<TextView>(R.id.alralin_dialog_redpacket_done_btn)
    }

    override val view: View get() {
        return this
    }

    override fun dismiss() {
        val model: RedPacketModel = this.model ?: return
        findViewById<TextView>(R.id.alralin_dialog_tag)?.visibility = View.GONE
        findViewById<TextView>(R.id.alralin_dialog_redpacket_done_tip)?.visibility = View.GONE
        // The base button text depends on canInspireAd. It stays only when displayBtn is empty or
        // its fitted size is not positive, because neither case reaches the block below.
        findViewById<TextView>(R.id.alralin_dialog_redpacket_done_btn)?.text = if (model.canInspireAd()) "看视频再领最高666金币" else "好的"
        if (TextUtils.isEmpty(model.displayBtn).not()) {
            findViewById<TextView>(R.id.alralin_dialog_redpacket_done_btn)?.run {
                val fontSize = TextFitter.findFontSize(
                    textSize.toInt(),
                    model.displayBtn,
                    UIUtils.dip2Px(context, 240.0f).toInt(),
                    UIUtils.sp2px(12.0f)
                )
                if (fontSize > 0) fontSize else null
            }?.let {
                findViewById<TextView>(R.id.alralin_dialog_redpacket_done_btn)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
                findViewById<TextView>(R.id.alralin_dialog_redpacket_done_btn)?.text = model.displayBtn
            }
        }
        // The extra tag becomes VISIBLE only when displayTag is non-empty and fitting it to a 100
        // dp width with an 8 sp value gives a positive size; otherwise it keeps its current
        // visibility.
        if (TextUtils.isEmpty(model.displayTag).not()) {
            findViewById<TextView>(R.id.alralin_tv_dialog_red_done_tag)?.run {
                val fontSize = TextFitter.findFontSize(
                    textSize.toInt(),
                    model.displayTag,
                    UIUtils.dip2Px(context, 100.0f).toInt(),
                    UIUtils.sp2px(8.0f)
                )
                if (fontSize > 0) fontSize else null
            }?.let {
                findViewById<TextView>(R.id.alralin_tv_dialog_red_done_tag)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
                findViewById<TextView>(R.id.alralin_tv_dialog_red_done_tag)?.text = model.displayTag
                findViewById<TextView>(R.id.alralin_tv_dialog_red_done_tag)?.visibility = View.VISIBLE
            }
        }
    }
}
