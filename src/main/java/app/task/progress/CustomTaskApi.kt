/*
 * Queries task progress and claims rewards against the custom-task endpoints. Each query or claim
 * runs as a Runnable handed to TaskExecutor, posts a JSON body holding task_key through
 * AlveNixConfigManager, and hands its result to the caller through mainHandler, so results reach
 * the callback on the main looper. Query replies pass through parseProgress, which builds a
 * TaskProgress from steps sorted by step value; the one-time query then narrows that to the first
 * step. The report entry points check the token rule before queuing ReportProgressTask or
 * ReportOneTimeTask.
 */
package app.task.progress

import android.os.Handler
import android.os.Looper
import ads.manager.AlveNixConfigManager
import ads.utils.CryptoUtil
import app.json.JsonUtils
import app.task.TaskExecutor
import com.bytedance.ug.sdk.alvenix.api.custom_task.IMultiTimeTaskCallback
import com.bytedance.ug.sdk.alvenix.api.custom_task.IOneTimeTaskCallback
import com.bytedance.ug.sdk.alvenix.api.custom_task.Reward
import com.bytedance.ug.sdk.alvenix.api.custom_task.TaskExtra
import com.bytedance.ug.sdk.alvenix.api.custom_task.TaskProgress
import com.bytedance.ug.sdk.alvenix.api.custom_task.TaskStatus
import com.bytedance.ug.sdk.alvenix.api.custom_task.TaskStep
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONArray
import org.json.JSONObject

object CustomTaskApi {

    /**
     * Returns null when step_value is absent or reward_steps is missing or empty, and callers
     * report both as an illegal response. With sorted steps at 10, 30 and 50, step_value 70 and
     * target_value 0, the result has progressValue 50 (clamped to the last step),
     * progressTotalValue 50, actualTotalValue 50 and the no-target flag true; with target_value
     * 100 the actual total becomes 100 and the flag false.
     */
    internal fun parseProgress(data: JSONObject, taskKey: String): TaskProgress? {
        if (!data.has("step_value")) {
            return null
        }
        val stepValue: Int = data.optInt("step_value")
        val targetValue: Int = data.optInt("target_value")
        val receiveMethod:String = data.optString("receive_method")
        val receiveStepArray:JSONArray? = data.optJSONArray("reward_steps")
        if (receiveStepArray != null && receiveStepArray.length() > 0) {
            val parsedSteps = parseSteps(receiveStepArray)

            val actualTotalValue = if(targetValue == 0) parsedSteps.last().stepValue else targetValue
            val totalSteps = parsedSteps.size
            val progressTotalValue:Int = parsedSteps.last().stepValue
            // Step statuses 2, 1 and 0 are counted as completed, reward-ready and incomplete; any
            // other status value lands in none of the three counts.
            val completedSteps: Int = parsedSteps.count { it.rewardStatus == 2 }
            val rewardReadySteps: Int = parsedSteps.count{ it.rewardStatus == 1 }
            val incompleteSteps: Int = parsedSteps.count{it.rewardStatus == 0}
            val progressValue: Int = if (stepValue >= progressTotalValue) progressTotalValue else stepValue
            return TaskProgress(taskKey, receiveMethod, targetValue == 0, progressValue, actualTotalValue, progressTotalValue, totalSteps, completedSteps, rewardReadySteps, incompleteSteps, parsedSteps)
        }
        return null
    }

    /**
     * Each element must be an object holding a reward_list array of objects; a missing reward_list
     * or a non-object entry throws rather than being skipped, while a missing desc, step_value or
     * step_status falls back to the optString or optInt default.
     */
    private fun parseSteps(receiveStepArray: JSONArray): List<TaskStep> {
        val parsedSteps = mutableListOf<TaskStep>()
        for (i in 0 until receiveStepArray.length()) {
            val stepObject = receiveStepArray.getJSONObject(i)
            val rewardArray = stepObject.getJSONArray("reward_list")
            val rewardList = mutableListOf<Reward>()
            for (j in 0 until rewardArray.length()) {
                rewardList.add(
                    Reward(
                        (rewardArray[j] as JSONObject).optString("reward_type"),
                        (rewardArray[j] as JSONObject).optInt("reward_amount")
                    )
                )
            }
            val desc: String = stepObject.optString("desc")
            val stepValue: Int = stepObject.optInt("step_value")
            val rewardStatus: Int = stepObject.optInt("step_status")
            val taskStep = TaskStep(desc, stepValue, rewardStatus, rewardList)
            parsedSteps.add(taskStep)
        }
        // The ascending order is what lets parseProgress use last() as the largest step and the
        // one-time path use first() as the smallest; the sort is stable, so equal step values keep
        // their array order.
        return parsedSteps.sortedWith(StepComparator())
    }

    /**
     * A missing amount for reward type 1 or cpm for type 2 is only logged; the fields below are
     * still written with the zero or negative value.
     */
    internal fun fillExtra(requestJson: JSONObject, extra: TaskExtra) {
        when(extra.callbackRewardType) {
            1 -> if (extra.amount <= 0) { Logger.e("CustomTaskApi", "必须传入数额") }
            2 -> if (extra.cpm <= 0) { Logger.e("CustomTaskApi", "必须传入cpm") }
        }
        requestJson.put("callback_reward_type", extra.callbackRewardType)
        // cpm is sent encrypted only for callback reward types 0 and 2, and amount only for type
        // 1; otherwise the key is still written, as an empty string or 0.
        requestJson.put("mcp",if (extra.callbackRewardType == 2 || extra.callbackRewardType == 0)
            CryptoUtil.encrypt(extra.cpm.toString(), CryptoUtil.getKey()) else "")
        requestJson.put("mrd", if (extra.callbackRewardType == 1) extra.amount else 0)
        requestJson.put("reward_type", extra.rewardType ?: "")
        requestJson.put("mrit", extra.ritId ?: "")
        // These two keys are written only when set, unlike the keys above.
        extra.isSubRit?.let { requestJson.put("is_sub_rit", it) }
        extra.tokenExtra?.let { requestJson.putOpt("extra", it) }
    }



    /**
     * 可重复完成的任务的进度刷新
     */
    fun requestMultiTimeTask(
        taskKey: String,
        score: Int,
        callback: IMultiTimeTaskCallback?,
        extra: TaskExtra
    ) {
        // Any callback reward type other than 0 needs tokenExtra; without it -102 is reported on
        // the caller's thread and nothing is queued.
        if(extra.callbackRewardType != 0 && extra.tokenExtra == null) {
            callback?.onFailed(-102, "empty token")
            return
        }
         TaskExecutor.execute(ReportProgressTask(taskKey, score, extra, callback))

    }

    /**
     * 可重复完成的任务的进度查询
     */
    fun queryMultiTimeTask(taskKey: String, callback: IMultiTimeTaskCallback?) {
         TaskExecutor.execute(MultiTimeProgressTask(taskKey, callback))
    }

    /**
     * Queries a repeatable task and delivers the whole TaskProgress: a parsed progress goes to
     * onSuccess, a nonzero err_no is passed on with its err_tips, and an unusable body or a data
     * object that parseProgress rejects yields -100.
     */
    class MultiTimeProgressTask(private val taskKey: String, private val callback: IMultiTimeTaskCallback?): Runnable {
        override fun run() {
            val requestJson = JSONObject()
            requestJson.put("task_key", taskKey)
            val response = AlveNixConfigManager.getInstance().postRequest(
                20480,
                AlveNixConfigManager.getInstance().getHost().toString() + "/alvenix/open/v1/custom/query_progress",
                requestJson
            )
            var rightResponse: JSONObject? = null
            // A response counts as valid only when its body parses as JSON and holds both err_no
            // and err_tips; a non-JSON body is treated as invalid.
            if (response != null && response.content.isNotEmpty()) {
                val tempResponse = JsonUtils.toJsonObject(response.content) ?: JSONObject()
                if (tempResponse.has("err_no") && tempResponse.has("err_tips")) {
                    rightResponse = tempResponse
                }
            }
            if(rightResponse != null) {
                val errNo = rightResponse.optInt("err_no")
                if(errNo == 0) {
                    val data = rightResponse.optJSONObject("data")
                    if(data != null) {
                        val progress = parseProgress(data, taskKey)
                        if(progress != null) {
                            mainHandler.post(MultiTimeSuccessCallback(progress, this))
                        } else {
                            mainHandler.post {
                                callback?.onFailed(-100, "response illegal")
                            }
                        }
                    }
                } else {
                    mainHandler.post(MultiTimeErrorCallback(rightResponse, this))
                }
            } else {
                mainHandler.post {
                    callback?.onFailed(-100, "response illegal")
                }
            }
        }
        private class MultiTimeSuccessCallback(val progress: TaskProgress, val task: MultiTimeProgressTask): Runnable {
            override fun run() {
                task.callback?.onSuccess(progress)
            }

        }

        /**
         * Passes the server's err_no and err_tips through unchanged as the failure code and
         * message.
         */
        private class MultiTimeErrorCallback(val data: JSONObject, val task: MultiTimeProgressTask): Runnable {
            override fun run() {
                task.callback?.let {
                    it.onFailed(data.optInt("err_no"), data.optString("err_tips"))
                }
            }

        }

    }

    /**
     * 只需完成一次的任务的进度上报
     */
    fun requestOneTimeTask(
        taskKey: String,
        callback: IOneTimeTaskCallback,
        score: Int,
        extra: TaskExtra
    ) {
        // Same token rule as requestMultiTimeTask; the callback is non-null here, so the -102
        // failure always reaches it.
        if(extra.callbackRewardType != 0 && extra.tokenExtra == null) {
            callback.onFailed(-102, "empty token")
            return
        }
         TaskExecutor.execute(ReportOneTimeTask(taskKey, score, extra, callback))
    }

    /**
     * 只需完成一次的任务的进度查询
     */
    fun queryOneTimeTask(taskKey: String, callback: IOneTimeTaskCallback) {
         // Uses the same query_progress endpoint as the repeatable query; only the shape of the
         // success result differs.
         TaskExecutor.execute(OneTimeProgressTask(taskKey, callback))
    }

    class OneTimeProgressTask(private val taskKey: String, private val callback: IOneTimeTaskCallback): Runnable {
        override fun run() {
            val requestJson = JSONObject()
            requestJson.put("task_key", taskKey)
            val response = AlveNixConfigManager.getInstance().postRequest(
                20480,
                AlveNixConfigManager.getInstance().getHost().toString() + "/alvenix/open/v1/custom/query_progress",
                requestJson
            )
            var rightResponse: JSONObject? = null
            if (response != null && response.content.isNotEmpty()) {
                val tempResponse = JsonUtils.toJsonObject(response.content) ?: JSONObject()
                if (tempResponse.has("err_no") && tempResponse.has("err_tips")) {
                    rightResponse = tempResponse
                }
            }
            if(rightResponse != null) {
                val errNo = rightResponse.optInt("err_no")
                if(errNo == 0) {
                    val data = rightResponse.optJSONObject("data")
                    if(data != null) {
                        val progress = parseProgress(data, taskKey)
                        if(progress != null) {
                            mainHandler.post(OneTimeSuccessCallback(progress, this))
                        } else {
                            mainHandler.post {
                                callback.onFailed(-100, "response illegal")
                            }
                        }
                    }
                } else {
                    mainHandler.post(OneTimeErrorCallback(rightResponse, this))
                }
            } else {
                mainHandler.post {
                    callback.onFailed(-100, "response illegal")
                }
            }
        }

        private class OneTimeSuccessCallback(val progress: TaskProgress, val task: OneTimeProgressTask): Runnable {
            override fun run() {
                // Narrows the progress to its first step, the one with the lowest step value after
                // sorting; parseProgress returns progress only when there is at least one step, so
                // first() has an element. Status and step come from that step, while the total and
                // current values come from the whole progress.
                task.callback.onSuccess(TaskStatus(progress.taskKey, progress.receiveMethod, progress.detailTaskSteps.first().rewardStatus, progress.progressTotalValue, progress.progressValue, progress.detailTaskSteps.first()))
            }

        }

        private class OneTimeErrorCallback(val data: JSONObject, val task: OneTimeProgressTask): Runnable {
            override fun run() {
                task.callback.onFailed(data.optInt("err_no"), data.optString("err_tips"))
            }
        }

    }

    /**
     * The callback receives (success, code, message, data): (true, 0, null, data) on success,
     * (false, reward_no, null, null) for a nonzero reward_no, (false, err_no, err_tips, null) for
     * a server error, and (false, -100, "response illegal", null) when the body or its data object
     * is unusable.
     */
    fun getReward(taskKey: String, callback: (Boolean, Int, String?, JSONObject?) -> Unit) {
         TaskExecutor.execute(GetRewardTask(taskKey, callback))
    }

    class GetRewardTask(private val taskKey: String, private val callback: (Boolean, Int, String?, JSONObject?) -> Unit) : Runnable {
        override fun run() {
            val requestJson = JSONObject()
            requestJson.put("task_key", taskKey)
            val response = AlveNixConfigManager.getInstance().postRequest(
                20480,
                AlveNixConfigManager.getInstance().getHost().toString() + "/alvenix/open/v1/custom/get_reward",
                requestJson
            )
            var rightResponse: JSONObject? = null
            if (response != null && response.content.isNotEmpty()) {
                val tempResponse = JsonUtils.toJsonObject(response.content) ?: JSONObject()
                if (tempResponse.has("err_no") && tempResponse.has("err_tips")) {
                    rightResponse = tempResponse
                }
            }
            if (rightResponse != null) {
                val errNo = rightResponse.optInt("err_no")
                if(errNo == 0) {
                    val data = rightResponse.optJSONObject("data")
                    if(data != null) {
                        val rewardNo = data.optInt("reward_no")
                        // err_no 0 only means the request was accepted; reward_no decides whether
                        // the reward was granted, and a nonzero value becomes the failure code.
                        if(rewardNo == 0) {
                            mainHandler.post(RewardSuccessCallback(data, this))
                        } else {
                            mainHandler.post(RewardNoCallback(rewardNo, this))
                        }
                    } else {
                        mainHandler.post(object : Runnable{
                            override fun run() {
                                callback.invoke(false, -100, "response illegal",null)
                            }
                        })
                    }
                } else {
                    mainHandler.post(RewardErrorCallback(rightResponse, this))
                }
            } else {
                mainHandler.post(object : Runnable {
                    override fun run() {
                        callback.invoke(false, -100, "response illegal", null)
                    }
                })
            }
        }

        private class RewardSuccessCallback(val data: JSONObject, val task: GetRewardTask) : Runnable {
            override fun run() {
                task.callback.invoke(true, 0, null, data)
            }
        }

        private class RewardNoCallback(val rewardNo: Int, val task: GetRewardTask) : Runnable {
            override fun run() {
                task.callback.invoke(false, rewardNo, null, null)
            }
        }

        private class RewardErrorCallback(val data: JSONObject, val task: GetRewardTask) : Runnable {
            override fun run() {
                task.callback.invoke(false, data.optInt("err_no"), data.optString("err_tips"), null)
            }
        }

    }

    /**
     * The background tasks post their results through this handler so callbacks run on the main
     * looper; as an internal var it can be replaced within the module, and each post uses whatever
     * handler is set at that moment.
     */
    internal var mainHandler = Handler(Looper.getMainLooper())


    /**
     * Generic in its declaration but casts both arguments to TaskStep, so it only works on
     * TaskStep lists and throws ClassCastException for anything else; orders by stepValue
     * ascending.
     */
    private class StepComparator<T>: Comparator<T> {

        override fun compare(o1: T, o2: T): Int {
            val step1 = o1 as TaskStep
            val step2 = o2 as TaskStep
            return compareValues(step1.stepValue, step2.stepValue)
        }

    }
}
