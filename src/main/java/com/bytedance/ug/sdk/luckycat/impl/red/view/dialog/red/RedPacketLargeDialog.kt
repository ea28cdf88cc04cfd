/*
 * Shows a large red packet popup inside this RelativeLayout. bindModel fills the title, unit and
 * button text from a RedPopupModel, pops the dialog in with a keyframed scale animation, rolls two
 * money digits into place, and shows the dot only for small amounts. Every child view is looked up
 * with findViewById on each access, so all of them rely on the layout inflated in init.
 * setCallback fades the dialog out and then calls the caller's callback, setAutoClose swaps the
 * button text for a spinner, and dismiss only resets the countdown close view.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.red

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.dialog.red.RedDialogView
import com.bytedance.ug.sdk.alvenix.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.impl.widget.rollingtextview.RollingTextView
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.redpacket.RedPopupModel
import ads.rolling.CharStrategies
import ads.rolling.ScrollDirection
import app.redpacket2.MoneyFormatter
import ads.utils.TextFitter

class RedPacketLargeDialog @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
): RelativeLayout(context, attrs, defStyleAttr, defStyleRes), RedDialogView {
    init {
        // Inflating with this as root attaches the layout's children here, which every
        // findViewById getter below depends on.
        LayoutInflater.from(context).inflate(R.layout.alralin_alvenix_dialog_red_packet_view_large, this)
    }


    /**
     * 缩放动画
     */
    private fun createScaleAnimators(): List<Animator> {
        // Starting both scales at zero keeps the dialog invisible until the animators run. Over
        // 400 ms it overshoots to 1.19 at 220 ms, eases to 1.05 at 310 ms and ends at 1.09 rather
        // than 1.0.
        dialogView.scaleX = 0f
        dialogView.scaleY = 0f

        val valueScalePoint0 = Keyframe.ofFloat(0f, 0f)
        val valueScalePoint1 = Keyframe.ofFloat(0.55f, 1.19f)
        val valueScalePoint2 = Keyframe.ofFloat(0.775f, 1.05f)
        val valueScalePoint3 = Keyframe.ofFloat(1.0f, 1.09f)

        val scaleXValuesHolder = PropertyValuesHolder.ofKeyframe(
            View.SCALE_X, valueScalePoint0, valueScalePoint1, valueScalePoint2, valueScalePoint3
        )

        val scaleYValuesHolder = PropertyValuesHolder.ofKeyframe(
            View.SCALE_Y, valueScalePoint0, valueScalePoint1, valueScalePoint2, valueScalePoint3
        )

        val scaleXAnimator = ObjectAnimator.ofPropertyValuesHolder(dialogView, scaleXValuesHolder)
            .setDuration(400)
        val scaleYAnimator = ObjectAnimator.ofPropertyValuesHolder(dialogView, scaleYValuesHolder)
            .setDuration(400)

        // The two animators are returned unlinked; bindModel starts each one separately, and they
        // stay in step only because they share keyframes and duration.
        val list = mutableListOf<Animator>()
        list.add(scaleXAnimator)
        list.add(scaleYAnimator)
        return list
    }

    val dialogView: View
        get() {
            return findViewById<RelativeLayout>(R.id.alralin_dialog_redpacket_rl)
        }

    private val tv: TextView?
        get() = findViewById(R.id.dialog_redpacket_title)

    private val unit: TextView?
        get() = findViewById(R.id.alralin_dialog_redpacket_money_unit)

    private val opentv: TextView?
        get() = findViewById(R.id.alralin_dialog_redpacket_open_text)

    private val textRoll1: RollingTextView
        get() = findViewById(R.id.alralin_dialog_redpacket_money_text1)

    private val textRoll2: RollingTextView?
        get() = findViewById(R.id.alralin_dialog_redpacket_money_text2)

    private val dot: TextView?
        get() = findViewById(R.id.alralin_dialog_redpacket_money_text_dot)

    override fun bindModel(model: RedPopupModel) {
         val text = model.displayTitle
         val title = if(text.isEmpty()){
             "恭喜你，收到一个现金红包"
         }else{
             text
         }

        // The fitter gets the current text size in pixels (0 if the title view is missing), the
        // title, a 200 dp width and a 14 sp size, both converted to pixels.
        val desiredSize = TextFitter.findFontSize(
            tv?.textSize?.toInt() ?: 0,
                title,
                UIUtils.dip2Px(context, 200f).toInt(),
                UIUtils.sp2px(14f)
        )

        // A null or non-positive size leaves the text size unchanged and shows the fixed default
        // title, even when the model supplied its own title.
        desiredSize?.takeIf { it > 0 }?.let {
            tv?.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
                setText(title)
            }
        } ?: kotlin.run {
            tv?.apply { setText("恭喜你，收到一个现金红包") }
        }

        unit?.apply {
            val displayUnit =  model.displayUnit
            setText(if(displayUnit.isEmpty()) "元" else displayUnit)
        }

        opentv?.apply{
            setText(model.displayBtn)
        }

        createScaleAnimators().forEach(Animator::start)

        // Both digits come from the amount multiplied by 100, the same value the dot check uses
        // below.
        val money1 = MoneyFormatter.getTensDigit((model.amount * 100))
        val money2 = MoneyFormatter.getUnitsDigit((model.amount * 100))

        // The target digit comes first, so after reversing it is where the roll ends
        val tensRollOrder = mutableListOf<Int>(0, 1, 2, 3, 4, 5, 6, 7, 8, 9).apply {
            // For example, if the shuffle starts 3, 7, 1, 9, 0 and the target is 5, the list
            // becomes 5, 3, 7, 1, 9, 0, and reversed it reads 0, 9, 1, 7, 3, 5: six distinct
            // digits ending on the target.
            shuffle()
            remove(money1)
            add(0, money1)
        }.take(6).asReversed()

        val unitsRollOrder = mutableListOf<Int>(0, 1, 2, 3, 4, 5, 6, 7, 8, 9).apply {
            shuffle()
            remove(money2)
            add(0, money2)
        }.take(6).asReversed()

        val interpolator = PathInterpolator(0.28f, 0.04f, 0.38f, 1.06f)
        textRoll1?.apply {
            setAnimationDuration(1000)
            setAnimationInterpolator(interpolator)
            setCharStrategy(CharStrategies.forDirection(ScrollDirection.SCROLL_DOWN))
        }
        // The char order gives the rolling view its path, so setting the first digit and then the
        // target moves the roll from that start digit along the order to the target.
        textRoll1.addCharOrder(tensRollOrder.joinToString(""))
        textRoll1.setText(tensRollOrder.first().toString())
        textRoll1.setText(money1.toString())

        textRoll2?.apply {
            // A 1200 ms duration, against 1000 ms for the tens digit, makes the units digit land
            // 200 ms later while both share one interpolator.
            setAnimationDuration(1200)
            setAnimationInterpolator(interpolator)
            setCharStrategy(CharStrategies.forDirection(ScrollDirection.SCROLL_DOWN))
        }
        textRoll2?.addCharOrder(unitsRollOrder.joinToString(""))
        textRoll2?.setText(unitsRollOrder.first().toString())
        textRoll2?.setText(money2.toString())

        // The dot is shown only under ten yuan, where the two digits are yuan and tenths.
        dot?.visibility = if(MoneyFormatter.isUnderTenYuan(model.amount * 100)) VISIBLE else GONE
    }

    override fun setCallback(listener: RedDialogView.ActionCallback) {
        // The listener is not kept for later clicks: both click listeners are dropped and the
        // close view is hidden at once, so neither can fire during the fade.
        closeView.setOnClickListener(null)
        openView.setOnClickListener(null)
        closeView.visibility = GONE

        //给组件添加一个渐出动画
        dialogView.animate().alpha(0.2f).apply {
            // The callback runs only from onAnimationEnd, after the dialog has faded to 0.2 alpha
            // over 150 ms and been set to GONE.
            duration = 150
            setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    dialogView.visibility = GONE
                    listener.onAction()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
        }
    }


    override val closeView: CountDownView get() {
        return findViewById(R.id.alralin_dialog_redpacket_close)
    }

    override val openView: View get() {
        return findViewById<FrameLayout>(R.id.fl_alralin_alvenix_open)
    }

    override fun setAutoClose(autoClose: Boolean) {
        // Auto close swaps the open text for the loading spinner; otherwise the open text is shown.
        findViewById<TextView>(R.id.alralin_dialog_redpacket_open_text)?.visibility = if (autoClose) GONE else VISIBLE
        findViewById<ProgressBar>(R.id.alralin_dialog_redpacket_open_loading)?.visibility =
            if (autoClose) VISIBLE else GONE
    }

    override fun dismiss() {
        // Only the countdown is reset; this view's visibility is not changed here.
        closeView.reset()
    }

    override val view: View get() {
        // The popup's content view is this layout itself.
        return this
    }
}
