/*
 * Adapts the meal status result to the reward check callback. A status becomes a CheckRewardResult
 * with the task key, a running state, the task_meal page URL and a JSON object holding the status.
 * Errors pass through unchanged.
 */
package task.reward

import ads.manager.AlveNixConfigManager
import com.bytedance.ug.sdk.alvenix.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.alvenix.api.model.CheckRewardResult
import org.json.JSONObject

class RewardCheckCallback(private val callback: ICheckRewardCallback, private val taskKey: String) :
    MealStatusCallback {
    override fun onStatus(status: String) {
        val pageUrl =
            AlveNixConfigManager.getInstance().getPageBaseUrl() + "page/task_meal"
        val data = JSONObject()
            .apply {
                put("status", status)
            }

        // ready -> runningState=0；其他 -> 1
        val runningState = if (status.contentEquals("ready")) 0 else 1

        // An empty status, which the loader sends when data lacks status, also maps to
        // runningState 1.
        val result = CheckRewardResult(
            taskKey, runningState, pageUrl, data
        )
        callback.onSuccess(result)
    }

    override fun onError(code: Int, errorMsg: String) {
        callback.onFail(code, errorMsg)
    }
}
