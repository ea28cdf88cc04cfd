package app.rewards.task

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.analytics.EventTracker
import lucky.download.TaskExecutor
import app.reward.task.RewardRequest
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardCallback
import com.bytedance.ug.sdk.alvenix.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.alvenix.api.model.CheckRewardResult
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONObject

object RewardTaskManager {
    private fun reportTaskStart(taskKey: String, taskUrl: String, completed: Boolean) {
        EventTracker.logEvent("derivative_task_start", 
            "task_name" to taskKey,
            "task_url" to taskUrl,
            "completed" to if (completed) 1 else 0)
    }

    fun goReward(context: Context, taskKey: String, taskUrl: String, completed: Boolean, callback: IGoRewardCallback) {
        reportTaskStart(taskKey, taskUrl, completed)
        if (!completed) {
            // GoRewardRunnable is built only here, inside this branch, so its completed field is
            // always false.
            TaskExecutor.execute(GoRewardRunnable(callback, completed, context, taskUrl, taskKey))
        } else {
            val data = JSONObject().apply {
                put("completed", completed)
            }
            // The caller hears of success before the link is opened, with null as the second
            // argument.
            callback.onSuccess(data, null)
            openZlink(context, taskUrl, taskKey)
        }
    }

    private fun openZlink(context: Context, taskUrl: String, taskKey: String) {
        context.startActivity(Intent("android.intent.action.VIEW").apply {
            data = Uri.parse(taskUrl)
        })
        // The event is logged only after startActivity returns.
        EventTracker.logEvent("derivative_task_go_zlink", "task_name" to taskKey, "task_url" to taskUrl)
    }

    fun checkReward(taskKey: String, callback: ICheckRewardCallback) {
        TaskDetailClient.fetchTaskDetail(taskKey, CheckRewardListener(taskKey, callback))
    }

    private class CheckRewardListener(private val taskKey: String, private val callback: ICheckRewardCallback) : TaskDetailCallback {
        override fun onSuccess(data: JSONObject) {
            // optString gives "" when task_url is absent, so a missing URL takes the 90002 branch
            // below.
            val taskUrl = data.optString("task_url")
            // A missing completed key reads as false.
            val completed = data.optBoolean("completed")
            if (taskUrl.isNotEmpty()) {
                // taskKey and taskUrl are encoded into the query (":/?=" kept as they are), so
                // characters like & in the URL stay within their own parameter.
                val schemeUrl = "intent://crosszone_zlink?task_key=${Uri.encode(taskKey, ":/?=")}&task_url=${Uri.encode(taskUrl, ":/?=")}&completed=$completed"
                val extraData = JSONObject().apply {
                    put("task_url", taskUrl)
                    put("completed", completed)
                }
                callback.onSuccess(CheckRewardResult(taskKey, 0, schemeUrl, extraData))
            } else {
                // This is the same code and message pair that TaskDetailClient uses when it has no
                // usable reply.
                callback.onFail(90002, "data_empty")
            }
        }

        override fun onFail(errNo: Int, errMsg: String) {
            callback.onFail(errNo, errMsg)
            Logger.e("CrossZoneZlinkManager", "$errNo $errMsg")
        }
    }

    private class GoRewardRunnable(
        private val callback: IGoRewardCallback,
        private val completed: Boolean,
        private val context: Context,
        private val taskUrl: String,
        private val taskKey: String
    ) : Runnable {
        override fun run() {
            // The request is built and run synchronously with run() on the executor thread that
            // runs this runnable.
            RewardRequest(taskKey, null, false, null, object : IGetRewardCallback {
                override fun onSuccess(data: JSONObject) {
                    // A missing reward_no reads as 0 and counts as success. For example, reward_no
                    // 3 calls onFailed(3, reward_tips) and opens nothing.
                    if (data.optInt("reward_no") != 0) {
                        onFailed(data.optInt("reward_no"), data.optString("reward_tips"))
                        Logger.e("CrossZoneZlinkManager", "${data.optInt("reward_no")} ${data.optString("reward_tips")}")
                        return
                    }
                    val resultData = JSONObject().apply {
                        put("reward_type", data.optString("reward_type"))
                        put("reward_amount", data.optString("reward_amount"))
                        // This value is always false here.
                        put("completed", completed)
                    }
                    callback.onSuccess(resultData, null)
                    openZlink(context, taskUrl, taskKey)
                }

                override fun onFailed(errNo: Int, errMsg: String?) {
                    callback.onFail(errNo, errMsg)
                    Logger.e("CrossZoneZlinkManager", "$errNo $errMsg")
                }
            }).run()
        }
    }
}
