/*
 * Inflates a fixed layout into this RelativeLayout, fills it from a reward result, and then plays
 * a pop-in scale animation on the inner red packet container. bindResult drives the flow: it reads
 * child views through findCachedView, which remembers findViewById results in a lazily created
 * map, sets the title, amount, unit and button text, and then builds and starts the animators from
 * createAnimators. The view, closeView and openView properties hand this view and two of its
 * children to the ResultDialogView caller. Inflation happens in init, so every child exists before
 * any bind or property read.
 */
package com.bytedance.ug.sdk.alvenix.impl.red.view.dialog.result

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.ug.sdk.alvenix.api.model.RedPacketRewardResult
import com.bytedance.ug.sdk.alvenix.impl.widget.CountDownView
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import ads.utils.TextFitter
import app.dialog.result.ResultDialogView

class RedPacketResultLargeResultDialog @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), ResultDialogView {

    /**
     * Maps a view id to its looked-up child; the map is created on first use, and a stored null is
     * looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        LayoutInflater.from(context)
            .inflate(
                R.layout.alralin_alvenix_dialog_red_packet_result_view_large,
                this
            )
    }

    /**
     * Sets the container's scale to zero first so it starts hidden. It then builds two 400 ms
     * animators that share one keyframe set: scale overshoots to 1.19 at 55% (220 ms), settles to
     * 1.05 at 77.5% (310 ms), and ends at 1.09, so the container finishes slightly larger than its
     * laid-out size.
     */
    private fun createAnimators(): List<Animator> {

        this.findCachedView<RelativeLayout>(R.id.alralin_dialog_redpacket_rl).scaleX = 0.0f
        this.findCachedView<RelativeLayout>(R.id.alralin_dialog_redpacket_rl).scaleY = 0.0f

        val frames = arrayOf(
            Keyframe.ofFloat(0.0f, 0.0f),
            Keyframe.ofFloat(0.55f, 1.19f),
            Keyframe.ofFloat(0.775f, 1.05f),
            Keyframe.ofFloat(1.0f, 1.09f)
        )

        val scaleXAnim = PropertyValuesHolder.ofKeyframe(View.SCALE_X, *frames)

        val scaleYAnim = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, *frames)

        val animatorX = ObjectAnimator.ofPropertyValuesHolder(this.findCachedView<RelativeLayout>(R.id.alralin_dialog_redpacket_rl), scaleXAnim).setDuration(400)
        val animatorY = ObjectAnimator.ofPropertyValuesHolder(this.findCachedView<RelativeLayout>(R.id.alralin_dialog_redpacket_rl), scaleYAnim).setDuration(400)

        // The animators are returned unstarted; bindResult starts them back to back so the X and Y
        // scale stay in step.
        return arrayListOf<Animator>().apply {
            this.add(animatorX)
            this.add(animatorY)
        }
    }

    override fun bindResult(model: RedPacketRewardResult) {
        // An empty title is replaced by the default text.
        val title1 = model.displayTitleFirst.let { if (it.isEmpty()) "超幸运！再得惊喜红包" else it }
        // Passes the title view's current px size, the title, a 200 dp width and a 14 sp value to
        // TextFitter.findFontSize; any result not above zero becomes null.
        val titleView = this.findCachedView<TextView?>(R.id.dialog_redpacket_title)
        val textSize = TextFitter.findFontSize(
            titleView?.textSize?.toInt() ?: 0,
            title1,
            UIUtils.dip2Px(context, 200f).toInt(),
            UIUtils.sp2px(14f)
        ).takeIf { it > 0 }

        // The model's title is shown only with a fitted size; otherwise the fixed default title is
        // shown at the layout's own text size.
        if (textSize != null) {
            this.findCachedView<TextView?>(R.id.dialog_redpacket_title)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            this.findCachedView<TextView?>(R.id.dialog_redpacket_title)?.setText(title1)
        } else {
            this.findCachedView<TextView?>(R.id.dialog_redpacket_title)?.setText("超幸运！再得惊喜红包")
        }

        // An empty rewardType falls back to the fixed default unit text.
        this.findCachedView<TextView?>(R.id.alralin_dialog_redpacket_money_unit)?.setText(
            if (model.rewardType.isEmpty()) "元" else model.rewardType
        )
        this.findCachedView<TextView?>(R.id.alralin_dialog_redpacket_done_money_text)?.setText(model.currentAmount.toString())
        this.findCachedView<TextView?>(R.id.alralin_dialog_redpacket_open_text)?.setText(model.displayBtn)

        // Each bind resets the scale to zero and restarts the animation, so binding again replays
        // the pop-in.
        createAnimators().forEach {
            it.start()
        }
    }

    override val view: View get() {
        return this
    }

    override val closeView: CountDownView get() {
        return this.findCachedView(R.id.alralin_dialog_redpacket_close)
    }

    override val openView: View get() {
        return this.findCachedView<FrameLayout>(R.id.fl_alralin_alvenix_open)
    }

    /**
     * Returns the same container that the pop-in animation scales.
     */
    fun getDialogView(): View = this.findCachedView<RelativeLayout>(R.id.alralin_dialog_redpacket_rl)

    // Looks up a child view by id, remembering the result for later calls
    private fun <T: View?> findCachedView(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View?
        view = viewCache!![id]
        // On a cache miss the findViewById result is stored even when it is null, so a missing id
        // is looked up again on every call.
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        // The cast to the erased type T is unchecked, so a wrong type argument fails with
        // ClassCastException where the caller uses the value, not here.
        return view as T
    }
}
