/*
 * Builds one day cell of a cash sign-in strip. The constructor inflates the cell layout, attaches
 * it so it fills this frame, and at once renders the reward icon, the amount and a day label. The
 * label and the dimming depend only on how day compares with today and, for today only, on the
 * reward status. render runs only from init, so showing a changed day or status needs a new cell.
 */
package com.bytedance.ug.sdk.alvenix.impl.new_pendant.cash_sign_in_pendant.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import ads.manager.AlveNixConfigManager
import pay.signin.DayReward

class DayDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    val day:Int,
    val today:Int,
    val detail: DayReward
) : FrameLayout(context,attrs) {
    init {
            // The layout is inflated with no parent, so the params on its root are not applied;
            // explicit MATCH_PARENT params are passed here so the cell fills this frame.
            addView(
                LayoutInflater.from(context).inflate(R.layout.alvenix_cash_sign_in_day, null, false),
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            )
            render()
    }

    private fun render() {
        AlveNixConfigManager.getInstance().loadImage(
            detail.rewardIcon,
            findViewById<ImageView>(R.id.icon_iv),
            context.getDrawable(R.drawable.alvenix_cash_sign_in_redpack)
        )
        // rewardAmount is scaled by 0.01 and shown with one decimal, e.g. 150 becomes "1.5"
        // followed by the yuan sign.
        findViewById<TextView>(R.id.amount_tv).text = String.format("%.1f",detail.rewardAmount * 0.01f) + "元"
        if (day == today){
            // Only today's cell reads rewardStatus: the value 2 dims it and shows the same claimed
            // label as past days, and any other value shows the pending label in red.
            if (detail.rewardStatus == 2){
                findViewById<LinearLayout>(R.id.day_view).alpha = 0.5f
                findViewById<TextView>(R.id.day_tv).text = "已领取"
                findViewById<TextView>(R.id.day_tv).setTextColor(Color.parseColor("#66FFFFFF"))
            }else{
                findViewById<TextView>(R.id.day_tv).text = "待领取"
                findViewById<TextView>(R.id.day_tv).setTextColor(Color.parseColor("#E64949"))
            }

        }else if (day < today){
            // Past days are always dimmed and shown as claimed, whatever their rewardStatus; e.g.
            // day 3 with today 5 lands here.
            findViewById<LinearLayout>(R.id.day_view).alpha = 0.5f
            findViewById<TextView>(R.id.day_tv).text = "已领取"
            findViewById<TextView>(R.id.day_tv).setTextColor(Color.parseColor("#66FFFFFF"))
        }else{
            // Future days keep full opacity and show their day number, e.g. day 6 with today 5
            // gives the label for day 6.
            findViewById<TextView>(R.id.day_tv).text = "第${day}天"
            findViewById<TextView>(R.id.day_tv).setTextColor(Color.parseColor("#66FFFFFF"))
        }
    }
}
