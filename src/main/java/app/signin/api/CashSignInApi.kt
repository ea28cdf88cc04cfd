/*
 * Fetches the cash sign-in task from the reward tasks detail endpoint and turns it into a
 * CashSignInModel. fetchSignInDetail submits a FetchSignInDetailTask to ThreadPlus. The task
 * requests the host's /reward/customer/tasks/detail with task_keys=sp_cash_sign_in, checks the
 * code and message envelope, and hands the data object to parseSignInDetail. Every outcome is
 * posted through a main-looper handler, so CashSignInCallback receives either onSuccess or
 * onError: -200 for an empty tasks array, -100 for an illegal response, or the server's own
 * non-zero code and message.
 */
package app.signin.api

import ads.manager.AlveNixConfigManager
import android.os.Handler
import android.os.Looper
import app.json.JsonUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.ResponseUtils
import com.bytedance.ug.sdk.alvenix.utils.UrlUtils
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import org.json.JSONObject
import pay.signin.CashSignInModel
import pay.signin.DayReward
import pay.signin.TitleConfig

object CashSignInApi {

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Returns null when no task has task_key sp_cash_sign_in, when its extra lacks sign_in_detail
     * or today, or when anything throws. A task without task_show_conf leaves titleConfig null, so
     * the non-null assertion in the constructor call throws and the catch also turns that into
     * null.
     */
    private fun parseSignInDetail(json: JSONObject): CashSignInModel? {

        try {
            var signInTask: JSONObject? = null
            val tasks = json.optJSONArray("tasks")
            if (tasks != null) {
                for (index in 0..<tasks.length()) {
                    // The cast throws for a non-object entry, and the catch turns that into a null
                    // result; when several tasks match the key, the last one wins.
                    val task = tasks.get(index) as JSONObject
                    if (task.optString("task_key") == "sp_cash_sign_in") {
                        signInTask = task
                    }
                }
            }
            if (signInTask == null) {
                return null
            }

            val extra = signInTask.optJSONObject("extra")
            if (extra == null || !extra.has("sign_in_detail") || !extra.has("today")) {
                return null
            }

            // 今日签到标签
            val today = extra.optInt("today", 1)
            // 签到状态 0-未完成 1-已完成
            val completeStatus = signInTask.optInt("complete_status", 0)
            // rit
            var rit: Int? = null
            val playConf = signInTask.optJSONObject("task_play_conf")
            if (playConf != null) {
                val ritConf = playConf.optJSONArray("rit_conf")
                if (ritConf != null && ritConf.length() > 0) {
                    for (i in 0..<ritConf.length()) {
                        val ritConfItem = ritConf.get(i) as? JSONObject
                        // Keeps the id of the last object entry whose type is 5; the safe cast
                        // skips non-object entries, and rit stays null if no entry matches.
                        if (ritConfItem != null && ritConfItem.optInt("type") == 5) {
                            rit = ritConfItem.optInt("id")
                        }
                    }
                }
            }
            var titleConfig: TitleConfig? = null
            val showConf = signInTask.optJSONObject("task_show_conf")
            if (showConf != null) {
                // optString yields an empty string for a missing key, so any present
                // task_show_conf produces a TitleConfig.
                val titleText = showConf.optString("title_text")
                val descText = showConf.optString("desc_text")
                val rewardText = showConf.optString("reward_text")
                val rewardIconUrl = showConf.optString("reward_icon_url")
                titleConfig = TitleConfig(titleText, descText, rewardText, rewardIconUrl)
            }

            val dayRewardList = mutableListOf<DayReward>()
            val detail = extra.optJSONArray("sign_in_detail")
            if (detail != null) {
                for (index in 0..<detail.length()) {
                    val day = detail.get(index) as JSONObject
                    // Missing day fields default to 0 for ints and to empty strings for texts, so
                    // they do not fail the parse.
                    val dayReward = DayReward(
                        day.optString("reward_type"),
                        day.optInt("reward_amount"),
                        day.optInt("status"),
                        day.optString("reward_url")
                    )
                    dayRewardList.add(dayReward)
                }
            }

            return CashSignInModel(today, completeStatus, dayRewardList, titleConfig!!, rit)
        } catch (t: Throwable) {
            // Logged at debug level only; execution then falls through to return null.
            Logger.d("CashSignInDetailApi", "parse error", t)
        }
        return null
    }

    fun fetchSignInDetail(callback: CashSignInCallback) {
        // Returns at once; the result arrives later through callback on the main looper.
        ThreadPlus.submitRunnable(FetchSignInDetailTask(callback))
    }

    private class FetchSignInDetailTask(callback: CashSignInCallback) : Runnable {
        private val callback: CashSignInCallback = callback

        override fun run() {
            val requestManager = AlveNixConfigManager.getInstance()
            val url = AlveNixConfigManager.getInstance().getHost() + "/reward/customer/tasks/detail"
            val response = requestManager.getRequestSimple(
                20480,
                UrlUtils.appendParams(url, hashMapOf("task_keys" to "sp_cash_sign_in"))
            )
            // A null or empty body is treated as an illegal response. Body text that is not valid
            // JSON is treated the same way.
            val json = JsonUtils.toJsonObject(response?.content)

            // An envelope that lacks either code or message also reports -100 through the else
            // branch.
            if (json != null && json.has("code") && json.has("message")) {

                val code = ResponseUtils.getIntErrorCode(json)
                val message = ResponseUtils.getMessage(json)
                // Any non-zero code is forwarded unchanged, with the server message, through
                // SignInDetailErrorTask.
                if (code == 0) {
                    // 成功
                    val data = json.optJSONObject("data")
                    // A zero code without a data object falls through to the -100 post below.
                    if (data != null) {

                        val tasks = data.optJSONArray("tasks")
                        // When data has no tasks array, optJSONArray returns null and parsing
                        // below reports -100. Only an empty array maps to -200, which means
                        // sign-in is switched off.
                        if (tasks != null && tasks.length() == 0) {
                            // 关闭签到
                            mainHandler.post {
                                callback.onError(-200, "no tasks")
                            }
                            return
                        }

                        // The tasks array is missing or non-empty here; parsing can fail, for
                        // example when no task has the sign-in key. That case reports -100.
                        val signIn = parseSignInDetail(data)
                        if (signIn == null) {
                            mainHandler.post {
                                callback.onError(-100, "response illegal")
                            }
                        } else {
                            // Success is posted to the main looper like every other outcome, so
                            // the callback never runs on the thread that made the request.
                            mainHandler.post(SignInDetailSuccessTask(signIn, callback))
                        }
                        return

                    }
                    // illegal
                    mainHandler.post { callback.onError(-100, "response illegal") }
                    return
                }

                // error
                mainHandler.post(
                    SignInDetailErrorTask(
                        code,
                        message,
                        callback
                    )
                )
            } else {
                // illegal
                mainHandler.post {
                    callback.onError(-100, "response illegal")
                }
            }
        }

        /**
         * Carries the parsed model to the main thread and only invokes onSuccess with it.
         */
        private class SignInDetailSuccessTask(signIn: CashSignInModel, callback: CashSignInCallback) : Runnable {
            private val signIn: CashSignInModel = signIn
            private val callback: CashSignInCallback = callback

            override fun run() {
                callback.onSuccess(this.signIn)
            }
        }

        private class SignInDetailErrorTask(code: Int, message: String?, callback: CashSignInCallback) :
            Runnable {
            private val code: Int = code
            private val message: String? = message
            private val callback: CashSignInCallback = callback

            override fun run() {
                callback.onError(this.code, this.message)
            }
        }
    }
}
