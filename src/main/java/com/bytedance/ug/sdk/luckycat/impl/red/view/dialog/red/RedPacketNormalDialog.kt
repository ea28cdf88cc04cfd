/*
 * A red-packet popup card that implements RedDialogView and fills itself from a RedPopupModel.
 * bindModel sets the title, tag and unit text, starts the entrance, pulse, tag and reflection
 * animations, and drives two rolling digit views to the amount's tens and units digits. Only the
 * endless pulse is kept in currentAnimator, so setAutoClose and dismiss can cancel it. setCallback
 * fades the card out, hides it and then fires the caller's action. All child lookups go through
 * findCachedView, which remembers findViewById results by id.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.red

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.ug.sdk.alvenix.impl.widget.CountDownView
import com.bytedance.ug.sdk.alvenix.impl.widget.RedReflectView
import com.bytedance.ug.sdk.luckycat.impl.widget.rollingtextview.RollingTextView
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.redpacket.RedPopupModel

import app.dialog.red.RedDialogView
import ads.rolling.CharStrategies
import ads.rolling.ScrollDirection
import app.redpacket2.MoneyFormatter
import ads.utils.TextFitter

/**
 * The layout is inflated into this view at construction, so child lookups work from then on, and
 * the non-null assertions below throw if an id is missing from that layout.
 */
class RedPacketNormalDialog @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), RedDialogView {
    override val view: View
        get() = this
    /**
     * Holds only the open-button pulse set. That set repeats forever, so something must cancel it.
     */
    private var currentAnimator: Animator? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.alralin_alvenix_dialog_red_packet_view_normal, this)
    }

    /**
     * The card is set to scale 0 before the animators exist, so it does not show at full size
     * before they start.
     */
    private fun createLayoutAnimators(): List<Animator> {
        findCachedView<RelativeLayout>(R.id.alralin_dialog_redpacket_ll)!!.scaleX = 0.0f
        findCachedView<RelativeLayout>(R.id.alralin_dialog_redpacket_ll)!!.scaleY = 0.0f
        val keyframe = Keyframe.ofFloat(0.0f, 0.0f)
        // Over 400 ms the card passes 1.19 at 220 ms and dips to 1.05 at 310 ms. It comes to rest
        // at 1.09, not 1.0.
        val keyframe1 = Keyframe.ofFloat(0.550f, 1.19f)
        val keyframe2 = Keyframe.ofFloat(0.775f, 1.05f)
        val keyframe3 = Keyframe.ofFloat(1f, 1.090f)
        val anim1 = PropertyValuesHolder.ofKeyframe(
                View.SCALE_X,
                keyframe,
                keyframe1,
                keyframe2,
                keyframe3
        )

        val anim2 = PropertyValuesHolder.ofKeyframe(
                View.SCALE_Y,
                keyframe,
                keyframe1,
                keyframe2,
                keyframe3
        )

        // X and Y are separate animators with the same keyframes. They stay in step only because
        // bindModel starts them one after the other.
        val animator = ObjectAnimator.ofPropertyValuesHolder(findCachedView<RelativeLayout>(R.id.alralin_dialog_redpacket_ll), anim1).setDuration(400)
        val animatorY = ObjectAnimator.ofPropertyValuesHolder(findCachedView<RelativeLayout>(R.id.alralin_dialog_redpacket_ll), anim2).setDuration(400)

        return mutableListOf<Animator>().apply {
            add(animator)
            add(animatorY)
        }

    }

    /**
     * Scale goes from 1.33 to 1 over 480 ms. With REVERSE and INFINITE the open button swings
     * between 1 and 1.33 until the set is cancelled.
     */
    private fun createOpenPulseAnimator(): Animator {
        val animator = ObjectAnimator.ofFloat(findCachedView<FrameLayout>(R.id.fl_alralin_alvenix_open),
                View.SCALE_X, 1.33f, 1f)
                .setDuration(480)
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.REVERSE

        val animatorY = ObjectAnimator.ofFloat(findCachedView<FrameLayout>(R.id.fl_alralin_alvenix_open),
                View.SCALE_Y, 1.33f, 1f)
                .setDuration(480)
        animatorY.repeatCount = ValueAnimator.INFINITE
        animatorY.repeatMode = ValueAnimator.REVERSE
        return AnimatorSet().apply {
            playTogether(animator, animatorY)
        }
    }

    /**
     * Runs once, moving the reflection progress from 0 to 1 over 1100 ms. The view is invalidated
     * on every frame so it redraws with the new progress.
     */
    private fun createReflectAnimator(): Animator {
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(1100)
        animator.addUpdateListener {
            findCachedView<RedReflectView>(R.id.alralin_dialog_redpacket_reflect)?.progress = it.animatedValue as Float
            findCachedView<RedReflectView>(R.id.alralin_dialog_redpacket_reflect)?.invalidate()
        }
        return animator
    }

    private fun createTagAnimators(): List<Animator> {
        findCachedView<TextView>(R.id.alralin_dialog_tag)!!.scaleX = 0.0f
        // The pivot sits 24dp in from the left edge and on the top edge, so the tag grows right
        // and down from that point.
        findCachedView<TextView>(R.id.alralin_dialog_tag)!!.pivotX = UIUtils.dip2Px(context, 24f).toFloat()

        findCachedView<TextView>(R.id.alralin_dialog_tag)!!.scaleY = 0.0f
        findCachedView<TextView>(R.id.alralin_dialog_tag)!!.pivotY = 0.0f

        val animator = ObjectAnimator.ofFloat(findCachedView<TextView>(R.id.alralin_dialog_tag),
                View.SCALE_X, 1.540f).setDuration(520).apply { startDelay = 480 }
        val animatorY = ObjectAnimator.ofFloat(findCachedView<TextView>(R.id.alralin_dialog_tag),
                View.SCALE_Y, 1.540f).setDuration(520).apply { startDelay = 480 }
        return mutableListOf<Animator>().apply {
            add(animator)
            add(animatorY)
        }

    }

    override val closeView: CountDownView
        get() {
            return findCachedView<CountDownView>(R.id.alralin_dialog_redpacket_close)!!
        }

    val dialogView: View get() {
        return findCachedView<RelativeLayout>(R.id.alralin_dialog_redpacket_ll)!!
    }

    override val openView: View
        get() {
            return findCachedView<FrameLayout>(R.id.fl_alralin_alvenix_open)!!
        }

    /**
     * Each call to bindModel starts a new set of animators and assigns both digit views again.
     */
    override fun bindModel(model: RedPopupModel) {
        var tempTitle = model.displayTitle
        if (tempTitle.isEmpty()) {
            tempTitle = "恭喜！你收到一个现金红包"
        }

        // TextFitter gets the current size, the text, a 260dp width and an sp floor. A positive
        // result is applied in pixels together with tempTitle. Zero or less keeps the current size
        // and shows the built-in default title instead, even when the model gave one.
        TextFitter.findFontSize(findCachedView<TextView>(R.id.dialog_redpacket_title)?.textSize?.toInt()
                ?: 0, tempTitle, UIUtils.dip2Px(context, 260f).toInt(), UIUtils.sp2px(14f)).let {
            if (it > 0) it else null
        }?.run {
            findCachedView<TextView>(R.id.dialog_redpacket_title)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.toFloat())
            findCachedView<TextView>(R.id.dialog_redpacket_title)?.text = tempTitle
        } ?: run {
            findCachedView<TextView>(R.id.dialog_redpacket_title)?.text = "恭喜！你收到一个现金红包"
        }

        var tempTag = model.displayTag
        if (tempTag.isEmpty()) {
            tempTag = "提现秒到账"
        }
        // Same fitting as the title, but with an 8sp floor and the built-in default tag as
        // fallback.
        TextFitter.findFontSize(findCachedView<TextView>(R.id.alralin_dialog_tag)?.textSize?.toInt()
                ?: 0, tempTag, UIUtils.dip2Px(context, 260f).toInt(), UIUtils.sp2px(8f)).let {
            if (it > 0) it else null
        }?.run {
            findCachedView<TextView>(R.id.alralin_dialog_tag)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.toFloat())
            findCachedView<TextView>(R.id.alralin_dialog_tag)?.text = tempTag
        } ?: run {
            findCachedView<TextView>(R.id.alralin_dialog_tag)?.text = "提现秒到账"
        }

        // An empty unit falls back to the built-in unit label.
        findCachedView<TextView>(R.id.alralin_dialog_redpacket_money_unit)?.text = model.displayUnit.let {
            if (!it.isEmpty()) it else "元"
        }

        createLayoutAnimators().forEach {
            it.start()
        }

        // Only this set is stored. The entrance, tag and reflection animators all end on their
        // own.
        createOpenPulseAnimator().apply {
            start()
            currentAnimator = this
        }

        createTagAnimators().forEach {
            it.start()
        }

        createReflectAnimator().start()


        // Both digits come from model.amount * 100 through MoneyFormatter.
        val money1 = MoneyFormatter.getTensDigit(model.amount * 100)
        val money2 = MoneyFormatter.getUnitsDigit(model.amount * 100)
        // Shuffled digits ending with the real digit, used as the rolling order
        val preFixList1: MutableList<Int> = mutableListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        preFixList1.shuffle()
        // remove here drops the element equal to money1, not an index. Example: the real digit is
        // 7 and the shuffle is [3,7,0,5,9,1,…]. That becomes [7,3,0,5,9,1,…]. take(6) and
        // reversing give [1,9,5,0,3,7], which starts on a random digit and ends on 7.
        preFixList1.remove(money1)
        preFixList1.add(0, money1)
        val suffix1 = preFixList1.take(6).asReversed()
        val preFixList2: MutableList<Int> = mutableListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        preFixList2.shuffle()
        preFixList2.remove(money2)
        preFixList2.add(0, money2)
        val suffix2 = preFixList2.take(6).asReversed()
        // The control point y of 1.06 makes the roll overshoot slightly before it settles.
        val interpolator = PathInterpolator(0.28f, 0.04f, 0.38f, 1.06f)

        // The first digit rolls for 1000 ms and the second for 1200 ms, so the second digit
        // settles after the first.
        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1)?.animationDuration = 1000

        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1)?.animationInterpolator = interpolator
        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1)?.charStrategy = CharStrategies.forDirection(ScrollDirection.SCROLL_DOWN);
        // The six-digit string is registered as the view's character order. The text is set first
        // to the order's starting digit and then to the real digit, so the change runs down
        // through that sequence.
        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1)!!.addCharOrder(suffix1.joinToString(separator = ""))
        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1)!!.text = suffix1.first().toString()
        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1)!!.text = money1.toString()

        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)?.animationDuration = 1200
        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)?.animationInterpolator = interpolator
        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)?.charStrategy = CharStrategies.forDirection(ScrollDirection.SCROLL_DOWN)
        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)?.addCharOrder(suffix2.joinToString(separator = ""))
        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)?.text = suffix2.first().toString()
        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)?.text = money2.toString()
        // The dot view is shown only when MoneyFormatter.isUnderTenYuan holds for amount * 100,
        // and it is removed from layout otherwise.
        findCachedView<TextView>(R.id.alralin_dialog_redpacket_money_text_dot)?.visibility = if (MoneyFormatter.isUnderTenYuan(model.amount * 100)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Calling this also starts the close sequence at once. Both click listeners are cleared first,
     * then the card fades to 0.2 alpha over 150 ms.
     */
    override fun setCallback(action: RedDialogView.ActionCallback) {
        closeView.setOnClickListener(null)
        openView.setOnClickListener(null)

        findCachedView<RelativeLayout>(R.id.alralin_dialog_redpacket_ll)!!
                .animate()
                .alpha(0.2f)
                .setDuration(150)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    // The card is hidden when the fade ends, and only then is the caller's action
                    // run.
                    override fun onAnimationEnd(animation: Animator?) {
                        findCachedView<RelativeLayout>(R.id.alralin_dialog_redpacket_ll)!!.visibility = View.GONE
                        action.onAction()
                    }

                    override fun onAnimationCancel(animation: Animator?) {}
                    override fun onAnimationStart(animation: Animator?) {}
                })
    }

    /**
     * Auto close stops the pulse and swaps the open image for the loading spinner; otherwise the
     * open image is shown.
     */
    override fun setAutoClose(autoClose: Boolean) {
        // Passing false does not restart a pulse that was already cancelled. It only swaps the
        // image and spinner back.
        if (autoClose) currentAnimator?.cancel()
        findCachedView<ImageView>(R.id.alralin_dialog_redpacket_open_text)?.visibility = if (autoClose) View.GONE else View.VISIBLE
        findCachedView<ProgressBar>(R.id.alralin_dialog_redpacket_open_loading)?.visibility = if (autoClose) View.VISIBLE else View.GONE
    }

    /**
     * Resets the countdown and stops the endless pulse. The other animators are finite and are
     * left to run out.
     */
    override fun dismiss() {
        closeView.reset()
        currentAnimator?.cancel()
    }

    /**
     * Created lazily on first lookup. A null result is stored too, but the null check below treats
     * it as a miss, so a missing id is looked up again on every call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private fun <T : View> findCachedView(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // The cast is unchecked. Asking for the wrong T for an id fails with ClassCastException
        // where the result is used, not here.
        var view: T? = viewCache!![id] as T?
        if (view == null) {
            view = findViewById<T>(id)
            viewCache!![id] = view
        }
        return view
    }
}
