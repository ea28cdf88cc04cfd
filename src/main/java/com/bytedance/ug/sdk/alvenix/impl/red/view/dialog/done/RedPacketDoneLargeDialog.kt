/*
 * Inflates the large red-packet done layout into this RelativeLayout and fills it from a
 * RedPacketModel in bindModel, which also starts the Lottie click animation. closeView and
 * openView hand the close CountDownView and the open image to whatever code drives the
 * DoneDialogView, and dismiss changes nothing.
 */
package com.bytedance.ug.sdk.alvenix.impl.red.view.dialog.done

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ug.sdk.alvenix.impl.widget.CountDownView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.redpacket.RedPacketModel

import app.dialog.done.DoneDialogView

class RedPacketDoneLargeDialog @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), DoneDialogView {

    init {
        LayoutInflater.from(context).inflate(R.layout.alralin_alvenix_dialog_red_packet_done_view_large, this)
    }

    override fun bindModel(model: RedPacketModel) {
        findViewById<TextView>(R.id.dialog_redpacket_done_title)?.text = model.displayTitleFirst

        // An empty taskPopupRewardType falls back to the unit "元".
        findViewById<TextView>(R.id.alralin_dialog_redpacket_money_unit)?.text = model.taskPopupRewardType.takeIf { it.isNotEmpty() } ?: "元"
        // adAmount is shown with plain toString, without MoneyFormatter.
        findViewById<TextView>(R.id.alralin_dialog_redpacket_done_money_text)?.text = model.adAmount.toString()

        findViewById<LottieAnimationView>(R.id.alralin_dialog_redpacket_click_lottie)?.playAnimation()
    }

    override val closeView: CountDownView get() {
        return findViewById(R.id.alralin_dialog_redpacket_close)
    }

    override val openView: View get() {
        return findViewById<ImageView>(R.id.alralin_dialog_redpacket_open)
    }

    /**
     * No-op: the large variant keeps its content when dismissed.
     */
    override fun dismiss() {

    }

    override val view: View get() {
        return this
    }
}
