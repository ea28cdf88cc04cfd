/*
 * Posts the task key to the task-detail path on the configured host and does the network work on
 * TaskExecutor. Each outcome is handed to the main thread through mainHandler. A reply with err_no
 * 0 and a data object goes to onSuccess. A nonzero err_no goes to onFail with err_no and err_tips.
 * Everything else becomes 90002 "data_empty". Each path through run posts exactly one callback,
 * unless an exception escapes.
 */
package app.rewards.task

import android.os.Handler
import android.os.Looper
import ads.manager.AlveNixConfigManager
import app.json.JsonUtils
import lucky.download.TaskExecutor
import org.json.JSONObject

object TaskDetailClient {
    /**
     * The callbacks run on the main looper, whatever worker thread made the request.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun fetchTaskDetail(taskKey: String, callback: TaskDetailCallback) {
        TaskExecutor.execute(FetchTaskDetailRunnable(taskKey, callback))
    }

    private class FetchTaskDetailRunnable(private val taskKey: String, private val callback: TaskDetailCallback) : Runnable {
        override fun run() {
            val requestBody = JSONObject().apply {
                put("task_key", taskKey)
            }
            val url = AlveNixConfigManager.getInstance().host + "/alvenix/open/v1/task/detail"
            val response = AlveNixConfigManager.getInstance().postRequest(20480, url, requestBody)
            // A null, empty or unparseable response, or a reply lacking err_no or err_tips, is
            // reported through onFail.
            if (response != null && response.content.isNotEmpty()) {
                val jsonObject = JsonUtils.toJsonObject(response.content)
                if (jsonObject != null && jsonObject.has("err_no") && jsonObject.has("err_tips")) {
                    // With err_no 0 but no data object, neither return is reached, so control
                    // falls through to the 90002 fallback.
                    if (jsonObject.optInt("err_no") == 0) {
                        val dataObject = jsonObject.optJSONObject("data")
                        if (dataObject != null) {
                            mainHandler.post(DetailSuccessRunnable(dataObject, this))
                            return
                        }
                    } else {
                        mainHandler.post(DetailErrorRunnable(jsonObject, this))
                        return
                    }
                }
            }
            mainHandler.post(object : Runnable {
                override fun run() {
                    // 90002 "data_empty" marks both no usable reply and a success reply with no
                    // data object; RewardTaskManager uses the same pair.
                    callback.onFail(90002, "data_empty")
                }
            })
        }

        /**
         * It keeps the fetch runnable so that it can reach that runnable's callback.
         */
        private class DetailSuccessRunnable(private val data: JSONObject, private val fetch: FetchTaskDetailRunnable) : Runnable {
            override fun run() {
                fetch.callback.onSuccess(data)
            }
        }

        private class DetailErrorRunnable(private val data: JSONObject, private val fetch: FetchTaskDetailRunnable) : Runnable {
            override fun run() {
                // The server's err_no is passed through unchanged. For example, err_no 5 with tips
                // "x" gives onFail(5, "x").
                val errNo = data.optInt("err_no")
                val errTips = data.optString("err_tips")
                fetch.callback.onFail(errNo, errTips)
            }
        }
    }
}
