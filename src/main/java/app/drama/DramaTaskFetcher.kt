/*
 * Fetches one task's detail from the server on a background thread, pulls rewards, ad slot ids and
 * a video countdown out of the JSON reply, and hands the result to a DetailCallback on the main
 * thread. fetchTaskDetail only queues a TaskDetailRequest on ThreadPlus. Its run method does the
 * request and all parsing off the UI thread, then posts either a failure lambda or a
 * DeliverDetailRunnable to mainHandler. Each handled failure reports the same code with an empty
 * message.
 */
package app.drama

import ads.manager.AlveNixConfigManager
import android.os.Handler
import android.os.Looper
import app.json.JsonUtils
import com.bytedance.ug.sdk.alvenix.api.custom_task.Reward
import com.bytedance.ug.sdk.alvenix.impl.drama.DramaUnlockDetail
import com.bytedance.ug.sdk.alvenix.utils.ResponseUtils
import com.bytedance.ug.sdk.alvenix.utils.UrlUtils
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import org.json.JSONObject

object DramaTaskFetcher {

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever ThreadPlus worker did
     * the request.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns at once; the outcome arrives later through the callback.
     */
    fun fetchTaskDetail(taskKey: String, callback: DetailCallback) {
        ThreadPlus.submitRunnable(TaskDetailRequest(taskKey, callback))
    }

    /**
     * One-shot runnable; DeliverDetailRunnable reads its key and callback back through the request
     * reference.
     */
    private class TaskDetailRequest(
        private val taskKey: String,
        private val callback: DetailCallback
    ) : Runnable {
        override fun run() {
            val configManager = AlveNixConfigManager.getInstance()
            // The task key travels as the task_keys query parameter that appendParams adds to this
            // host-plus-path URL.
            val baseUrl = AlveNixConfigManager.getInstance().getHost() + "/reward/customer/tasks/detail"
            val params = HashMap<String, String>()
            params["task_keys"] = taskKey
            val url = UrlUtils.appendParams(baseUrl, params)
            // A null result ends run() here, because the return inside run{} exits the enclosing
            // method.
            val data = configManager.getRequestSimple(20480, url) ?: run {
                mainHandler.post { callback.onDetailFail(90002, "") }
                return
            }
            val response = data.content
            if (response.isEmpty()) {
                mainHandler.post { callback.onDetailFail(90002, "") }
                return
            }

            // A body that is not a JSON object reports the same failure.
            val json = JsonUtils.toJsonObject(response)
            // The body must be a JSON object carrying both code and message before anything else
            // is read.
            if (json == null || !json.has("code") || !json.has("message")) {
                mainHandler.post { callback.onDetailFail(90002, "") }
                return
            }

            val code = ResponseUtils.getIntErrorCode(json)
            ResponseUtils.getMessage(json)
            val dataJson = json.optJSONObject("data")

            // Any nonzero code is a failure, even when a data object came back.
            if (code != 0) {
                mainHandler.post { callback.onDetailFail(90002, "") }
                return
            }
            // Scans data.tasks for the entry whose task_key equals the requested key. The loop
            // never breaks, so the last match wins. No match leaves this null, which sends control
            // to the failure branch at the end.
            var taskObject: JSONObject? = null
            if (dataJson != null) {
                val tasks = dataJson.optJSONArray("tasks")
                tasks?.let {
                    for (i in 0 until it.length()) {
                        val taskObj = it[i] as JSONObject
                        if (taskObj.optString("task_key") == taskKey) {
                            taskObject = taskObj
                        }
                    }
                }
            }

            taskObject?.let {
                val serverExtra = it.optJSONObject("server_extra")
                // Missing server_extra or reward_list gives an empty list; optString and optInt
                // default type to "" and amount to 0.
                val rewardList = ArrayList<Reward>()
                if (serverExtra != null) {
                    val rewards = serverExtra.optJSONArray("reward_list")
                    rewards?.let { arr ->
                        for (i in 0 until arr.length()) {
                            val rewardObj = arr[i] as JSONObject
                            val type = rewardObj.optString("type")
                            val amount = rewardObj.optInt("amount")
                            rewardList.add(Reward(type, amount))
                        }
                    }
                }

                // Both slot ids stay empty when task_play_conf is absent or the getters return
                // null.
                var rit: String = ""
                var expressRit: String = ""
                val taskPlayConf = it.optJSONObject("task_play_conf")
                if (taskPlayConf != null) {
                    rit = ResponseUtils.getRit(taskPlayConf)?.toString() ?: ""

                    expressRit = ResponseUtils.getExpressRit(taskPlayConf)?.toString() ?: ""
                }

                var rewardCountdown = 0
                // The countdown comes from the top-level extra of the reply, not from the matched
                // task.
                val data = json.optJSONObject("extra")
                if (data != null) {
                    val abConfig = data.optJSONObject("ab_config")
                    if (abConfig != null) {
                        // ab_params holds JSON text that is parsed again; optString gives an empty
                        // string when the key is missing, which is skipped.
                        val abParamsStr = abConfig.optString("ab_params")
                        if (abParamsStr.isNotEmpty()) {
                            val reward = JSONObject(abParamsStr).optJSONObject("pangle_reward")
                            // For example, ab_params {"pangle_reward":{"video_open_timer":5}}
                            // gives a countdown of 5 and, with is_show_feed missing, clears
                            // expressRit. With no ab_params at all, expressRit keeps its parsed
                            // value.
                            rewardCountdown = reward?.optInt("video_open_timer", 0) ?: 0

                            // 没有pangle_reward时也不展示feed
                            val isShowFeed = reward?.optBoolean("is_show_feed", false) ?: false
                            if (!isShowFeed) {
                                expressRit = ""
                            }
                        }
                    }
                }

                mainHandler.post(
                    DeliverDetailRunnable(
                        rewardList,
                        rit,
                        rewardCountdown,
                        expressRit,
                        it,
                        json,
                        this
                    )
                )
            } ?: run {
                // No task in the reply matched the requested key.
                mainHandler.post { callback.onDetailFail(90002, "") }
            }
        }

        private class DeliverDetailRunnable(
            private val list: ArrayList<Reward>,
            private val rit: String,
            private val rewardCountdown: Int,
            private val expressRit: String,
            private val taskObject: JSONObject,
            private val response: JSONObject,
            private val request: TaskDetailRequest
        ) : Runnable {
            override fun run() {
                // Arguments go in the order rewards, rit, key, countdown, expressRit; the key is
                // the requested one, which the match guarantees equals the task's own.
                request.callback.onDetailSuccess(DramaUnlockDetail(list, rit, request.taskKey, rewardCountdown, expressRit))
            }
        }
    }
}
