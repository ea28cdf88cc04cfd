/*
 * Adds a ProcessModel-driven layer to the status pendant. update(model) stores the model and
 * repaints, and the title text, background, color, logged status and click handling are each
 * picked by the model's status: Available, NotEnough or End. The reflect sweep runs only while the
 * status is Available. A tap shows a daily-limit toast, claims through receiveReward, or, when
 * more progress is needed, calls showNeedMoreDialog unless isReadyToReceive allows the claim.
 */
package com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.LogHelper
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.StatusPendantView
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.task.ProcessModel
import ads.manager.AlveNixConfigManager
abstract class AdProcessPendantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : StatusPendantView(context, attrs) {
    /**
     * Null until the first update(model). The title getters dereference it with !!, so the
     * inherited no-argument update must not run before a model is set.
     */
    var mModel: ProcessModel? = null

    /**
     * Because this returns false by default, a NotEnough tap opens the need-more dialog unless a
     * subclass overrides it.
     */
    open fun isReadyToReceive(): Boolean {
        return false
    }

    open fun update(model: ProcessModel) {
        this.mModel = model
        super.update()
    }

    override fun startAnimation() {
        // A null model or any status other than Available skips the sweep, so refresh animates
        // only when a reward can be claimed.
        if (mModel?.status != ProcessModel.Status.Available) return
        super.startAnimation()
    }

    override fun getTitle(): String {
        return when (mModel!!.status) {
            ProcessModel.Status.Available -> "立即领取"
            // Shows progress as done/required, e.g. times 3 and actionTimes 5 give "3/5".
            ProcessModel.Status.NotEnough -> "${mModel!!.times}/${mModel!!.actionTimes}"
            ProcessModel.Status.End -> "明天再来"
        }
    }

    override fun getTitleBackground(): Drawable {
        return when (mModel!!.status) {
            ProcessModel.Status.Available -> context.resources.getDrawable(R.drawable.alralin_pendant_bg_available)
            ProcessModel.Status.NotEnough -> context.resources.getDrawable(R.drawable.alralin_pendant_bg_not_enough)
            ProcessModel.Status.End -> context.resources.getDrawable(R.drawable.alralin_pendant_bg_end)
        }
    }

    override fun getTitleColor(): Int {
        return when (mModel!!.status) {
            ProcessModel.Status.Available -> Color.parseColor("#EE342A")
            ProcessModel.Status.NotEnough -> Color.parseColor("#C35C21")
            ProcessModel.Status.End -> Color.WHITE
        }
    }

    override fun getPendantStatus(): LogHelper.WidgetStatus {
        mModel?.let {
            return when (it.status) {
                ProcessModel.Status.End -> LogHelper.WidgetStatus.done
                ProcessModel.Status.Available -> LogHelper.WidgetStatus.receive
                ProcessModel.Status.NotEnough -> LogHelper.WidgetStatus.ongoing
            }
        }
        // With no model set yet, the pendant is logged as normal.
        return LogHelper.WidgetStatus.normal
    }

    /**
     * Does nothing until a model is set; after that it acts on the model's status.
     */
    override fun performAction() {
        mModel?.let {
            when (it.status) {
                ProcessModel.Status.End -> {
                    Logger.d("AdProcessPendant", "onClick today exceed limit")
                    // The toast gives maxRewardTimes as the daily cap.
                    AlveNixConfigManager.getInstance().showToast(context, "每日可领${it.maxRewardTimes}次，今日次数已用完～")
                }
                ProcessModel.Status.Available -> {
                    Logger.d("AdProcessPendant", "onClick go reward")
                    receiveReward()
                }
                ProcessModel.Status.NotEnough -> {
                    Logger.d("AdProcessPendant", "onClick need more")
                    if (isReadyToReceive()) {
                        receiveReward()
                    } else {
                        showNeedMoreDialog()
                    }
                }
            }
        }
    }

    abstract fun receiveReward()

    abstract fun showNeedMoreDialog()
}
