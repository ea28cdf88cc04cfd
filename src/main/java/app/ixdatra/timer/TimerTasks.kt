/*
 * Fetches the timer task configuration from the server on a background thread and turns it into an
 * IxdaTraTimerTask. fetch submits a FetchTask, whose run posts the request, checks the response
 * code, then passes the JSON through parseTask and buildTask. Each outcome, success or an error
 * code, is delivered through the callback on the main thread, and a null callback drops it.
 */
package app.ixdatra.timer

import ads.manager.AlveNixConfigManager
import ads.utils.MainThreadRunner
import ads.utils.ResponseParser
import app.net.callback.ResultCallback
import android.text.TextUtils
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.timer_pendant.IxdaTraTimerTask
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.ResponseUtils
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import org.json.JSONArray
import org.json.JSONObject

class TimerTasks {
    companion object Fetcher {
        @JvmStatic
        fun fetch(callback: ResultCallback<IxdaTraTimerTask>?) {
            ThreadPlus.submitRunnable(FetchTask(callback))
        }

        class FetchTask(private val callback: ResultCallback<IxdaTraTimerTask>?) : Runnable {
            /**
             * Error codes are -2 for no response or an empty body, -1 for a non-RC0000 code or a
             * null parse result, and -3 for any throwable, including JSON errors raised while
             * building the task.
             */
            override fun run() {
                // The body is {"task_keys": ["timer_redpack"]}, sent to the configured host plus
                // the task detail path.
                val requestBody = JSONObject()
                val taskKeys = JSONArray()
                taskKeys.put("timer_redpack")
                requestBody.put("task_keys", taskKeys)
                try {
                    val resp = AlveNixConfigManager.getInstance().postRequest(
                        20480,
                        AlveNixConfigManager.getInstance().getHost() + "/reward/customer/tasks/detail",
                        requestBody
                    )
                    val content = resp?.content
                    if (resp == null || TextUtils.isEmpty(content)) {
                        MainThreadRunner.runOnMain {
                            callback?.onError(-2, "getIxdaTraTimerTaskInfo, request failed.")
                        }
                        Logger.d("IxdaTraRedPacketPresenter", "getIxdaTraTimerTaskInfo the content of resp is null.")
                        return
                    }
                    Logger.d("IxdaTraRedPacketPresenter", "IxdaTraRedPacketPresenter getIxdaTraTimerTaskInfo, content is {$content}")
                    val responseJson = JSONObject(content)
                    val result = ResponseParser.parseCodeAndMessage(responseJson)
                    val respCode = result[0]
                    val msg = result[1]
                    Logger.v("IxdaTraRedPacketPresenter", "getIxdaTraTimerTaskInfo, respCode = $respCode, msg = $msg")
                    // Only an exact RC0000 code is parsed. Any other code leaves the model null
                    // and ends in the -1 error below.
                    val model = if (TextUtils.equals(respCode, "RC0000")) {
                        parseTask(responseJson)
                    } else {
                        Logger.d("IxdaTraRedPacketPresenter", "getIxdaTraTimerTaskInfo, request failed.")
                        null
                    }
                    Logger.d("IxdaTraRedPacketPresenter", "getIxdaTraTimerTaskInfo, model = {$model}")
                    if (model != null) {
                        MainThreadRunner.runOnMain {
                            callback?.onSuccess(model)
                        }
                        Logger.d("IxdaTraRedPacketPresenter", "getIxdaTraTimerTaskInfo success. model = $model")
                        // Returning here keeps the success path from also reporting the parse
                        // error that follows.
                        return
                    }
                    MainThreadRunner.runOnMain {
                        callback?.onError(-1, "getIxdaTraTimerTaskInfo, parse failed.")
                    }
                    Logger.d("IxdaTraRedPacketPresenter", "getIxdaTraTimerTaskInfo, model is null.")
                } catch (th: Throwable) {
                    MainThreadRunner.runOnMain {
                        callback?.onError(-3, "getIxdaTraTimerTaskInfo, error occurred. msg = ${th.message}")
                    }
                    Logger.d("IxdaTraRedPacketPresenter", "getIxdaTraTimerTaskInfo, errCode = -3, msg = ${th.message}")
                }
            }

            /**
             * Returns null, and so error -1, when data or data.tasks is missing. Otherwise
             * buildTask also gets the top-level json so it can read the extra block.
             */
            private fun parseTask(json: JSONObject): IxdaTraTimerTask? {
                val data = json.optJSONObject("data")
                if (data == null) {
                    Logger.d("IxdaTraRedPacketPresenter", "getIxdaTraTimerTaskInfo, data is null.")
                    return null
                }

                val tasks = data.optJSONArray("tasks")
                if (tasks != null) {
                    return buildTask(json, tasks)
                }
                // A missing task list is also reported as missing data
                Logger.d("IxdaTraRedPacketPresenter", "getIxdaTraTimerTaskInfo, taskArray is null.")
                Logger.d("IxdaTraRedPacketPresenter", "getIxdaTraTimerTaskInfo, data is null.")
                return null
            }

            private fun buildTask(json: JSONObject, tasks: JSONArray): IxdaTraTimerTask {
                // Only the first task is read. An empty tasks array makes getJSONObject throw,
                // which run reports as error -3.
                val firstTask = tasks.getJSONObject(0)
                val ixdaTraTimerTask = IxdaTraTimerTask()
                if (firstTask != null) {
                    // Both slot ids come from task_play_conf; when it is absent they keep
                    // IxdaTraTimerTask's initial values.
                    val taskPlayConf = firstTask.optJSONObject("task_play_conf")
                    if (taskPlayConf != null) {
                        ixdaTraTimerTask.adRit = ResponseUtils.getRit(taskPlayConf)?.toString() ?: ""
                    }
                }
                if (firstTask != null) {
                    val taskPlayConf = firstTask.optJSONObject("task_play_conf")
                    if (taskPlayConf != null) {
                        ixdaTraTimerTask.expressRit = ResponseUtils.getExpressRit(taskPlayConf)?.toString() ?: ""
                    }
                }
                val serverExtra = firstTask?.optJSONObject("server_extra")
                ixdaTraTimerTask.videoViewingDuration = serverExtra?.optInt("interval") ?: 0
                // The remaining count is action_times minus times, floored at zero: 5 and 2 give
                // 3, while 5 and 7 give 0. Missing fields count as 0.
                ixdaTraTimerTask.residualTaskCount =
                    ((serverExtra?.optInt("action_times") ?: 0) - (serverExtra?.optInt("times") ?: 0)).coerceAtLeast(0)
                val rewardList = serverExtra?.optJSONArray("reward_list")
                // Cash is read from reward_list entry 0 and exp from entry 1. A missing
                // reward_list gives 0 for both, but a list with fewer entries makes getJSONObject
                // throw and ends the fetch with -3.
                ixdaTraTimerTask.availableCashMaxAmount = rewardList?.getJSONObject(0)?.optInt("amount") ?: 0
                ixdaTraTimerTask.availableMaxExp = rewardList?.getJSONObject(1)?.optInt("amount") ?: 0
                var queryAdConfigDelaySecond = 0
                val extra = json.optJSONObject("extra")
                // Without extra or ab_config, expressRit is kept and rewardCountdown stays 0.
                if (extra != null) {
                    val abConfig = extra.optJSONObject("ab_config")
                    if (abConfig != null) {
                        // ab_params holds JSON as a string. A missing or empty value becomes {},
                        // so no pangle_reward is found and the defaults apply, while a non-JSON
                        // string throws and gives -3.
                        val abParams = abConfig.optString("ab_params").ifEmpty { "{}" }
                        val pangleReward = JSONObject(abParams).optJSONObject("pangle_reward")
                        queryAdConfigDelaySecond = pangleReward?.optInt("video_open_timer", 0) ?: 0
                        val isShowFeed = pangleReward?.optBoolean("is_show_feed", false) ?: false
                        // The express ad slot is dropped unless the feed is shown
                        if (!isShowFeed) {
                            ixdaTraTimerTask.expressRit = ""
                        }
                    }
                }
                // The video_open_timer value, 0 when absent, becomes the task's rewardCountdown.
                ixdaTraTimerTask.rewardCountdown = queryAdConfigDelaySecond
                return ixdaTraTimerTask
            }
        }
    }
}
