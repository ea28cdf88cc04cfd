/*
 * Reports one step of progress for a one-time custom task and hands the outcome to an
 * IOneTimeTaskCallback on the main thread. run builds a JSON body from the task key, the step
 * value and the fields that CustomTaskApi.fillExtra adds, posts it to the report_progress
 * endpoint, and checks an err_no/err_tips envelope. When err_no is 0, the data object goes through
 * CustomTaskApi.parseProgress, and OneTimeSuccessNotifier turns the progress into a TaskStatus
 * built from its first detail step. Server errors pass err_no and err_tips through, while missing
 * or unparsable responses report -100.
 */
package app.task.progress

import ads.manager.AlveNixConfigManager
import app.json.JsonUtils
import com.bytedance.ug.sdk.alvenix.api.custom_task.IOneTimeTaskCallback
import com.bytedance.ug.sdk.alvenix.api.custom_task.TaskExtra
import com.bytedance.ug.sdk.alvenix.api.custom_task.TaskProgress
import com.bytedance.ug.sdk.alvenix.api.custom_task.TaskStatus
import org.json.JSONObject

class ReportOneTimeTask(
    val taskKey: String,
    val stepValue: Int,
    val taskExtra: TaskExtra,
    val callback: IOneTimeTaskCallback
) : Runnable {
    override fun run() {
        val requestJson = JSONObject()
        requestJson.put("task_key", taskKey)
        requestJson.put("step_value", stepValue)
        CustomTaskApi.fillExtra(requestJson, taskExtra)
        val response = AlveNixConfigManager.getInstance().postRequest(
            20480,
            AlveNixConfigManager.getInstance().host + "/alvenix/open/v1/custom/report_progress",
            requestJson
        )
        // A null response or an empty body skips to the -100 failure posted at the end.
        if (response != null && response.content.isNotEmpty()) {
            val jsonResponse = JsonUtils.toJsonObject(response.content)
            // Both err_no and err_tips must exist; otherwise the response is treated as illegal.
            if (jsonResponse != null && jsonResponse.has("err_no") && jsonResponse.has("err_tips")) {
                if (jsonResponse.optInt("err_no") == 0) {
                    val dataJson = jsonResponse.optJSONObject("data")
                    if (dataJson != null) {
                        val taskProgress = CustomTaskApi.parseProgress(dataJson, taskKey)
                        if (taskProgress != null) {
                            // A null from parseProgress is reported as -100 instead of as success.
                            CustomTaskApi.mainHandler.post(OneTimeSuccessNotifier(taskProgress, this))
                        } else {
                            CustomTaskApi.mainHandler.post {
                                callback.onFailed(-100, "response illegal")
                            }
                        }
                    } else {
                        CustomTaskApi.mainHandler.post {
                            callback?.onFailed(-100, "response illegal")
                        }
                    }
                } else {
                    CustomTaskApi.mainHandler.post(OneTimeFailNotifier(jsonResponse, this))
                }
                // Stops the final -100 post from sending a second callback once the envelope was
                // valid.
                return
            }
        }
        CustomTaskApi.mainHandler.post {
            callback?.onFailed(-100, "response illegal")
        }
    }
    class OneTimeSuccessNotifier(
        val progress: TaskProgress,
        val task: ReportOneTimeTask
    ) : Runnable {
        override fun run() {
            // The reward status and the step passed to TaskStatus both come from the first entry
            // of detailTaskSteps.
            task.callback.onSuccess(
                TaskStatus(
                    progress.taskKey,
                    progress.receiveMethod,
                    progress.detailTaskSteps.first().rewardStatus,
                    progress.progressTotalValue,
                    progress.progressValue,
                    progress.detailTaskSteps.first()
                )
            )
        }
    }
    class OneTimeFailNotifier(
        val res: JSONObject,
        val outerThis: ReportOneTimeTask
    ) : Runnable {
        override fun run() {
            // Passes the server's err_no and err_tips to the callback unchanged.
            outerThis.callback.onFailed(res.optInt("err_no"), res.optString("err_tips"))
        }
    }
}
