/*
 * Reports one step of progress for a multi-time custom task, using the same request body, endpoint
 * and envelope checks as the one-time report. Results are posted through
 * CustomTaskApi.mainHandler, so callback methods run on the main thread; a successful parse is
 * handed to ExtraSuccessCallback with the progress. The callback is nullable, and the failure
 * paths shown use safe calls, so with a null callback they report nothing.
 */
package app.task.progress

import ads.manager.AlveNixConfigManager
import app.json.JsonUtils
import com.bytedance.ug.sdk.alvenix.api.custom_task.IMultiTimeTaskCallback
import com.bytedance.ug.sdk.alvenix.api.custom_task.TaskExtra
import org.json.JSONObject

class ReportProgressTask(
    val taskKey: String,
    val stepValue: Int,
    val extra: TaskExtra,
    val callback: IMultiTimeTaskCallback?
) : Runnable {
    override fun run() {
        val requestJson = JSONObject()
        requestJson.put("task_key", taskKey)
        requestJson.put("step_value", stepValue)
        CustomTaskApi.fillExtra(requestJson, extra)
        val response = AlveNixConfigManager.getInstance().postRequest(
            20480,
            AlveNixConfigManager.getInstance().host + "/alvenix/open/v1/custom/report_progress",
            requestJson
        )
        if (response != null && response.content.isNotEmpty()) {
            val jsonResponse = JsonUtils.toJsonObject(response.content)
            // Without both err_no and err_tips, the response counts as illegal and ends in -100.
            if (jsonResponse != null && jsonResponse.has("err_no") && jsonResponse.has("err_tips")) {
                if (jsonResponse.optInt("err_no") == 0) {
                    val dataJson = jsonResponse.optJSONObject("data")
                    if (dataJson != null) {
                        // A null from parseProgress is reported as -100 instead of as success.
                        val taskProgress = CustomTaskApi.parseProgress(dataJson, taskKey)
                        if (taskProgress != null) {
                            CustomTaskApi.mainHandler.post(ExtraSuccessCallback(taskProgress, this))
                        } else {
                            CustomTaskApi.mainHandler.post {
                                callback?.onFailed(-100, "response illegal")
                            }
                        }
                    } else {
                        CustomTaskApi.mainHandler.post {
                            callback?.onFailed(-100, "response illegal")
                        }
                    }
                } else {
                    CustomTaskApi.mainHandler.post(ReportFailNotifier(jsonResponse, this))
                }
                // Prevents the trailing -100 post from sending a second result.
                return
            }
        }
        CustomTaskApi.mainHandler.post {
            callback?.onFailed(-100, "response illegal")
        }
    }
    class ReportFailNotifier(
        val res: JSONObject,
        val outerThis: ReportProgressTask
    ) : Runnable {
        override fun run() {
            // Forwards the server's err_no and err_tips unchanged; nothing happens when the
            // callback is null.
            outerThis.callback?.onFailed(res.optInt("err_no"), res.optString("err_tips"))
        }

    }
}
