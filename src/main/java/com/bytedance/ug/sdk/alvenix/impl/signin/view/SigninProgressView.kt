/*
 * Draws sign-in progress as two rows of day items joined by a side connector. bindDays copies the
 * rewards and inflates one item view per day, and updateDayItems fills each item's amount, label,
 * colors and icon. bindDays then puts the first half of the items in the top row, left to right,
 * and the rest in the bottom row in reverse order. Each row gets a parallel row of dots and a
 * ProgressBar. bindDays sets progressDays and firstRowCount, which updateSideBackground then
 * reads, so it must run last.
 */
package com.bytedance.ug.sdk.alvenix.impl.signin.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.signin2.DayReward
import app.redpacket2.MoneyFormatter
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import kotlin.math.max
import kotlin.math.min

/**
 * 签到进度条View
 * 使用方法：bindDays(days: List<DayReward>, todayIndex: Int, signed: Boolean)
 */
class SigninProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0

) : FrameLayout(context, attrs) {

    /**
     * Copy of the bound rewards, kept index-aligned with dayItemViews.
     */
    private val days = mutableListOf<DayReward>()

    private var dayCount = -1

    private var todayIndex = -1

    /**
     * Zero-based index of the last completed day: todayIndex when today is signed, otherwise
     * todayIndex - 1.
     */
    private var progressDays = -1

    /**
     * Number of items in the top row, set in bindDays and read by updateSideBackground.
     */
    private var firstRowCount = -1

    private var secondRowCount = -1

    private var signedToday = false


    /**
     * One inflated item view per entry in days, in the same order.
     */
    private val dayItemViews = ArrayList<View>()

    init {
        val progressView = LayoutInflater.from(context).inflate(R.layout.alralin_alvenix_dialog_singnin_progress, null, false)
        addView(progressView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // A null outline provider gives these views no outline, so they cast no elevation shadow.
        findViewById<View>(R.id.alralin_alvenix_signin_v_1)?.outlineProvider = null
        findViewById<View>(R.id.alralin_alvenix_signin_v_2)?.outlineProvider = null
        findViewById<View>(R.id.alralin_alvenix_signin_v_side)?.outlineProvider = null

    }

    /**
     * Fills every item view from the reward at the same index, so days must hold at least as many
     * entries as dayItemViews.
     */
    private fun updateDayItems() {
        dayItemViews.forEachIndexed { index, view ->

            if (days[index].rewardType in arrayOf("cash", "rmb")) {
                view.findViewById<TextView>(R.id.alralin_alvenix_signin_day_item_tv_amount)?.text = MoneyFormatter.formatAmount(days[index].rewardAmount) + "元"
            } else {
                view.findViewById<TextView>(R.id.alralin_alvenix_signin_day_item_tv_amount)?.text = days[index].rewardAmount.toString()
            }


            // Only today's item switches its label and color on signedToday; other items are
            // labelled by their one-based day, e.g. index 0 shows "1天".
            if (index == todayIndex) {
                if (signedToday) {
                    view.findViewById<TextView>(R.id.alralin_alvenix_signin_day_item_tv_amount)?.setTextColor(Color.parseColor("#FF4242"))
                    view.findViewById<TextView>(R.id.alralin_alvenix_signin_day_item_tv_day)?.text = "今日已签"
                    view.findViewById<TextView>(R.id.alralin_alvenix_signin_day_item_tv_day)?.setTextColor(Color.parseColor("#FF4242"))

                } else {
                    view.findViewById<TextView>(R.id.alralin_alvenix_signin_day_item_tv_amount)?.setTextColor(Color.parseColor("#8C655680"))
                    view.findViewById<TextView>(R.id.alralin_alvenix_signin_day_item_tv_day)?.text = "今日可签"
                    view.findViewById<TextView>(R.id.alralin_alvenix_signin_day_item_tv_day)?.setTextColor(Color.parseColor("#8C655680"))
                }
            } else {
                view.findViewById<TextView>(R.id.alralin_alvenix_signin_day_item_tv_amount)?.setTextColor(Color.parseColor("#8C655680"))

                view.findViewById<TextView>(R.id.alralin_alvenix_signin_day_item_tv_day)?.text = "${index + 1}天"
                view.findViewById<TextView>(R.id.alralin_alvenix_signin_day_item_tv_day)?.setTextColor(Color.parseColor("#8C655680"))

            }

            view.findViewById<View>(R.id.alralin_alvenix_signin_day_item_v_icon)?.let {
                val isCash = days[index].rewardType in arrayOf("cash", "rmb")
                // The last day is checked before today, so when today is the last day it gets the
                // gift icon rather than today's coin.
                if (index == days.lastIndex) {
                    it.background = if (isCash)
                        context.getDrawable(R.drawable.alvenix_sign_in_progress_icon_gift)
                    else
                        context.getDrawable(R.drawable.alralin_alvenix_signin_icon_gift)

                    // The scale is deferred to the pre-draw pass so the icon's measured width and
                    // height are known for the pivot.
                    viewTreeObserver.addOnPreDrawListener(ScaleOnPreDrawListener(it, index, this))
                } else if (index == todayIndex) {
                    it.background = if (isCash)
                        context.getDrawable(R.drawable.alvenix_sign_in_progress_icon_packet)

                    else
                        context.getDrawable(R.drawable.alralin_alvenix_signin_icon_coin_today)

                } else {
                    it.background = if (isCash)
                        context.getDrawable(R.drawable.alvenix_sign_in_progress_icon_packet)
                    else
                        context.getDrawable(R.drawable.alralin_alvenix_signin_icon_coin)
                }
            }
        }

    }

    /**
     * Colors the connector red once progress has passed the top row's last item. With
     * firstRowCount 3, progressDays 3 gives 3 - 2 = 1 > 0, so it turns red, while progressDays 2
     * gives 0, so it stays light.
     */
    private fun updateSideBackground() {
        val gd = GradientDrawable() // 创建drawable
        gd.shape = GradientDrawable.RECTANGLE
        gd.cornerRadius = UIUtils.dip2Px(context, 4f).toFloat()
        if (progressDays - (firstRowCount - 1) > 0) {
            gd.setColor(Color.parseColor("#FF4242"))
            findViewById<View>(R.id.alralin_alvenix_signin_v_side).background = gd
        } else {
            gd.setColor(Color.parseColor("#FFE8CB"))
            findViewById<View>(R.id.alralin_alvenix_signin_v_side).background = gd
        }
    }

    fun bindDays(days: List<DayReward>, todayIndex: Int, signed: Boolean) {
        this.days.clear()
        this.days.addAll(days)
        this.todayIndex = todayIndex
        // Example: todayIndex 3 and not signed gives progressDays 2; once signed it is 3.
        progressDays = todayIndex - if (signed == false) {
            1
        } else {
            0
        }
        this.signedToday = signed
        this.dayCount = this.days.size
        dayItemViews.clear()


        // 添加dayItem
        run {
            this.days.forEach {
                // Inflated without a parent; the layout params are supplied when each view is
                // added to its row.
                dayItemViews.add(LayoutInflater.from(context).inflate(R.layout.alralin_alvenix_signin_day_item, null, false))
            }

            updateDayItems()
        }

        // 添加第一行
        run {
            // The top row takes the floor of half the items; with 7 days, 3 go on top and 4 go
            // below.
            val addList = dayItemViews.subList(0, dayItemViews.size / 2)
            firstRowCount = addList.size
            val llFirstRow = findViewById<LinearLayout>(R.id.alralin_alvenix_signin_ll_1)
            addList.forEachIndexed { index, view ->

                val flp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                // A zero width with weight 1 splits the row's width equally among the items.
                flp.weight = 1f
                llFirstRow.addView(view, flp)


                val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.weight = 1f
                lp.gravity = Gravity.CENTER_VERTICAL
                // One dot per item is added to the parallel dot row, with the same equal
                // weighting.
                val dotItemView = LayoutInflater.from(context).inflate(R.layout.alralin_alvenix_signin_dot_item, null, false)
                val llFirstRowDot = findViewById<LinearLayout>(R.id.alralin_alvenix_signin_ll_dot_1)
                llFirstRowDot?.addView(dotItemView, lp)
                view.bringToFront()


                view.findViewById<TextView>(R.id.alralin_alvenix_signin_day_item_tv_day)?.let {
                    // Only when today is the top row's last item is its day label shifted 9dp to
                    // the left; otherwise the shift is reset to zero.
                    if (index == addList.size - 1 && index == todayIndex) {
                        it.translationX = -1.0f * UIUtils.dip2Px(context, 9f)
                    } else {
                        it.translationX = 0f

                    }
                }
            }

            // Ten units per item. Progress is (progressDays + 1) * 10, capped at (n - 1) * 10 + 7
            // unless it exceeds the max. With 3 items the max is 30: progressDays 1 gives 20,
            // progressDays 2 gives min(30, 27) = 27, and progressDays 3 gives 40 > 30, which fills
            // the bar to 30.
            findViewById<ProgressBar>(R.id.alralin_alvenix_signin_pb_1)?.let { pb ->
                pb.max = addList.size * 10
                ((progressDays +1) * 10).let { progress ->
                    if (progress > pb.max) {
                        pb.progress = pb.max
                    } else {
                        pb.progress = min(progress, (addList.size - 1) * 10 + 7)
                    }
                }
            }
        }


        // 添加第二行
        run {
            // Reversed so the last day is added first and sits at the row's left, making the
            // bottom row read right to left from the side connector.
            val addList = dayItemViews.subList(dayItemViews.size / 2, dayItemViews.size).reversed()
            secondRowCount = addList.size
            val llSecondRow = findViewById<LinearLayout>(R.id.alralin_alvenix_signin_ll_2)

            addList.forEachIndexed { _, view ->

                val flp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                flp.weight = 1f
                llSecondRow.addView(view, flp)

                val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.weight = 1f
                lp.gravity = Gravity.CENTER_VERTICAL
                val dotItemView = LayoutInflater.from(context).inflate(R.layout.alralin_alvenix_signin_dot_item, null, false)
                val llFirstRowDot = findViewById<LinearLayout>(R.id.alralin_alvenix_signin_ll_dot_2)
                llFirstRowDot?.addView(dotItemView, lp)
                view.bringToFront()
            }

            // Counts only days beyond the top row's last index, clamped at zero. With
            // firstRowCount 3, progressDays 4 gives (4 - 2) * 10 = 20.
            findViewById<ProgressBar>(R.id.alralin_alvenix_signin_pb_2)?.let { pb ->
                pb.max = addList.size * 10
                (max(progressDays - (firstRowCount - 1), 0) * 10).let { progress ->
                    pb.progress = progress
                }
            }
        }

        // Runs after firstRowCount and progressDays have been set above.
        updateSideBackground()
    }

}
