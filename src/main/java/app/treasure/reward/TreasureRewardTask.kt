/*
 * Specializes DoneDialog for the treasure task: it reports the task name treasure_task and logs an
 * inspire_ad_again_show or inspire_ad_again_click app event with that name when onPrepareReward or
 * onConfirmed runs.
 */
package app.treasure.reward

import ads.manager.AlveNixConfigManager
import android.app.Activity
import app.reward.dialog.DoneDialog
import org.json.JSONObject

class TreasureRewardTask(context: Activity) : DoneDialog(context) {

    override fun onPrepareReward() {
        val mgr = AlveNixConfigManager.getInstance()
        val params = JSONObject()
        params.put("task_name", "treasure_task")
        mgr.onAppLogEvent("inspire_ad_again_show", params)
    }

    override fun onConfirmed() {
        val mgr = AlveNixConfigManager.getInstance()
        val params = JSONObject()
        params.put("task_name", "treasure_task")
        mgr.onAppLogEvent("inspire_ad_again_click", params)
    }

    override fun getTaskName(): String = "treasure_task"
}
