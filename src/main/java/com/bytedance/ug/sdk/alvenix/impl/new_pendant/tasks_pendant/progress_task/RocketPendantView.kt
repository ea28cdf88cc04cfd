/*
 * A concrete progress pendant with a rocket icon, logged under the name levelup with the config's
 * enterFrom as show_page. Claiming fetches an experience reward through ExpRewardManager. It shows
 * a result dialog if the host activity is still alive, then repaints from the process model the
 * reward carries. When progress falls short, a dialog shows how many more actions are needed.
 */
package com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.custom_task.Reward
import com.bytedance.ug.sdk.alvenix.api.new_pendant.LevelUpPendantConfig
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import org.json.JSONObject
import ad.reward.dialog.NotEnoughAdDialog
import app.popup.RewardResultDialog
import app.reward.task.RewardCallback
import ads.manager.AlveNixConfigManager
import app.reward.exp.ExpReward
import app.reward.exp.ExpRewardManager
import app.adcache.SettingsManager

class RocketPendantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    val config: LevelUpPendantConfig
) : AdProcessPendantView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Blocks a second fetch while one is running; the success and error callbacks both clear it.
     */
    private var rewarding = false

    override fun applyIcon(iv: ImageView) {
        iv.setImageDrawable(context.getDrawable(R.drawable.alralin_pendant_icon_rocket))
    }

    override fun getIconMarginInPix(): Int {
        // A negative margin of -20dp in pixels, which the base class uses as the icon's bottom
        // margin.
        return UIUtils.dip2Px(context, -20f).toInt()
    }

    override fun getPendantName(): String {
        return "levelup"
    }

    override fun getPendantLogExtra(): JSONObject? {
        return JSONObject().also {
            it.put("show_page", config.enterFrom)
        }
    }

    override fun receiveReward() {
        if (rewarding) return
        rewarding = true
        ExpRewardManager.fetchExpReward(object : RewardCallback<ExpReward> {
            override fun onSuccess(reward: ExpReward?, currentRewardData: CurrentRewardData?) {
                rewarding = false
                reward?.let {
                    // The dialog needs a live activity. If there is none, or it is destroyed or
                    // finishing, the dialog is skipped but the pendant is still updated below.
                    ContextUtils.getActivity(context)?.let {
                        it.takeIf { !it.isDestroyed && !it.isFinishing }
                    }?.let {
                        RewardResultDialog(
                            it,
                            listOf(Reward(reward.rewardType, reward.rewardAmount)),
                            true,
                            currentRewardData,
                            "levelup_success"
                        ).show()
                    }
                    // Repaints from the process model carried by the reward; a null reward skips
                    // both the dialog and this update.
                    update(reward.processModel)
                }
            }

            override fun onError(code: Int, errMsg: String) {
                rewarding = false
                // Nothing is updated on error, so the pendant keeps its previous status and a
                // later tap can try again.
                AlveNixConfigManager.getInstance().showToast(context, "领取失败，请稍后重试")
            }
        })
    }

    override fun showNeedMoreDialog() {
        // Counts the remaining actions, e.g. actionTimes 5 and times 3 give 2. mModel is set here
        // because performAction reaches this only through a non-null model.
        val needTimes = mModel!!.actionTimes - mModel!!.times
        NotEnoughAdDialog(context, needTimes, SettingsManager.getExpMaxDisplay(), true).show()
    }
}
