/*
 * Fetches the sign-in task detail from the server and turns it into a SigninDetailModel.
 * fetchDetail hands a FetchDetailTask to ThreadPlus, and that task appends task_keys=sign_in to
 * the detail URL, checks the response envelope, and passes the data object to parseDetail. Each
 * outcome is posted through one main-looper Handler, either by the nested notifier runnables or by
 * lambdas, so SignInDetailCallback methods run on the main thread. Missing or malformed responses
 * report code -100 with "response illegal", while a nonzero server code is passed on with its
 * message.
 */
package app.signin

import ads.manager.AlveNixConfigManager
import android.os.Handler
import android.os.Looper
import app.json.JsonUtils
import app.signin2.DayReward
import app.signin2.SigninDetailModel
import app.signin2.TaskPopup
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.ResponseUtils
import com.bytedance.ug.sdk.alvenix.utils.UrlUtils
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

object SignInDetailApi {

    /**
     * Bound to the main looper and shared by every fetch, so posted results reach callbacks on the
     * main thread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Holds the caller's callback so the nested notifiers can reach it after the request finishes.
     */
    class FetchDetailTask(val callback: SignInDetailCallback) : Runnable {
        override fun run() {
            val manager = AlveNixConfigManager.getInstance()
            val url = AlveNixConfigManager.getInstance().host + "/reward/customer/tasks/detail"
            val params = HashMap<String, String>()
            params["task_keys"] = "sign_in"
            val request = manager.getRequestSimple(
                20480,
                UrlUtils.appendParams(url, params)
            )
            // A null response or an empty body falls through to the -100 failure at the end of
            // run.
            if (request != null && request.content.isNotEmpty()) {
                val json = JsonUtils.toJsonObject(request.content)
                // Both envelope keys must be present; JSON that lacks either also falls through to
                // the final -100 failure.
                if (json != null && json.has("code") && json.has("message")) {
                    val errorCode = ResponseUtils.getIntErrorCode(json)
                    val message = ResponseUtils.getMessage(json)
                    // Zero means success; any other code goes to onFail unchanged, together with
                    // the server's message.
                    if (errorCode == 0) {
                        val data = json.optJSONObject("data")
                        if (data != null) {
                            val detail = parseDetail(data)
                            // A null from parseDetail, for example when no task has key sign_in,
                            // is reported as -100 rather than as success.
                            if (detail != null) {
                                mainHandler.post(DetailSuccessNotifier(detail, this))
                            } else {
                                mainHandler.post { callback.onFail(-100, "response illegal") }
                            }
                        } else {
                            mainHandler.post { callback.onFail(-100, "response illegal") }
                        }
                    } else {
                        mainHandler.post(DetailFailNotifier(errorCode, message, this))
                    }
                    // Returning here stops the trailing -100 post from sending a second callback
                    // once the envelope was well formed.
                    return
                }
            }
            mainHandler.post { callback.onFail(-100, "response illegal") }
        }

        // Delivers the parsed detail to the task's callback when the main handler runs it.
        class DetailSuccessNotifier(
            val detail: SigninDetailModel,
            val fetchTask: FetchDetailTask
        ) : Runnable {
            override fun run() {
                fetchTask.callback.onSuccess(detail)
            }

        }

        // Carries the server's error code and message to the task's callback on the main thread.
        class DetailFailNotifier(
            val code: Int,
            val msg: String?,
            val fetchTask: FetchDetailTask
        ) : Runnable {
            override fun run() {
                fetchTask.callback.onFail(code, msg)
            }

        }
    }
        /**
         * Returns at once; the result arrives later through the callback, posted on the main
         * thread.
         */
        fun fetchDetail(callback: SignInDetailCallback) {
            ThreadPlus.submitRunnable(FetchDetailTask(callback))
        }

        /**
         * Returns null when no sign_in task exists, when server_extra lacks sign_in_detail or
         * task_done_popup, or when parsing throws; any Throwable is logged and swallowed.
         */
        fun parseDetail(data: JSONObject): SigninDetailModel? {
            try {
                val tasksArray = data.optJSONArray("tasks")
                var lastSignIn: JSONObject? = null

                // the last task whose key is "sign_in" wins
                if (tasksArray != null) {
                    for (i in 0 until tasksArray.length()) {
                        // A non-object entry makes this cast throw, and the catch turns that into
                        // a null result.
                        val taskJson = tasksArray.get(i) as JSONObject
                        val nextTypeJson =
                            if (taskJson.optString("task_key") == "sign_in") taskJson else null
                        if (nextTypeJson != null) {
                            lastSignIn = nextTypeJson
                        }
                    }
                }
                val signInTask = lastSignIn ?: return null

                val extra = signInTask.optJSONObject("server_extra")
                if (extra != null && extra.has("sign_in_detail") && extra.has("task_done_popup")) {
                    val strategy = extra.optJSONObject("task_strategy")
                    // Null only when task_strategy is absent; an object without a type yields
                    // optInt's default of 0.
                    val typeFlag = strategy?.optInt("type")


                    // Example: with no task_strategy the flag is null and the type is
                    // DirectSigninType, but {"task_strategy":{}} gives 0 and RadicalSigninType; an
                    // unknown number such as 7 also falls back to DirectSigninType.
                    val siginType = when (typeFlag) {
                        0 -> SigninDetailModel.SigninType.RadicalSigninType
                        1 -> SigninDetailModel.SigninType.LargeRewardSigninType
                        2 -> SigninDetailModel.SigninType.DirectSigninType
                        3 -> SigninDetailModel.SigninType.NounSigninType
                        else -> SigninDetailModel.SigninType.DirectSigninType
                    }

                    var rewardList = ArrayList<DayReward>()
                    val signDetailJson = extra.optJSONObject("sign_in_detail")

                    // The fallback 1 applies only when sign_in_detail is not an object; a missing
                    // today_day inside it yields 0, and a missing is_today_completed yields false.
                    val totalDays = signDetailJson?.optInt("today_day") ?: 1
                    val isTodayCompleted = signDetailJson?.optBoolean("is_today_completed") ?: false
                    signDetailJson?.let { json ->
                        val array = json.optJSONArray("day_rewards")
                        array?.let {
                            // Each entry becomes a DayReward in server order; missing fields give
                            // amount 0 and an empty reward type.
                            for (i in 0 until it.length()) {
                                val reward = it.get(i) as JSONObject
                                val amount = reward.optInt("reward_amount")
                                val rewardType = reward.optString("reward_type")
                                rewardList.add(DayReward(amount, rewardType))
                            }
                        }
                    }
                    val popupJson = extra.optJSONObject("task_done_popup")

                    // Missing popup fields become empty strings or 0, so TaskPopup gets no nulls
                    // from these values.
                    val adTaskKey = popupJson?.optString("ad_task_key") ?: ""
                    val rit =
                        ResponseUtils.getRit(extra.optJSONObject("task_done_popup"))?.toString() ?: ""
                    val rewardType = popupJson?.optString("reward_type") ?: ""
                    val amount = popupJson?.optInt("amount") ?: 0
                    val displayBtn = popupJson?.optString("display_btn") ?: ""
                    val titleFirst = popupJson?.optString("display_title_first") ?: ""
                    val titleSecond = popupJson?.optString("display_title_second") ?: ""
                    val titleThird = popupJson?.optString("display_title_third") ?: ""
                    // The play and icon URLs come from the task itself rather than from
                    // server_extra, and default to empty strings.
                    val playUrl = signInTask.optJSONObject("task_play_conf")?.optString("play_url") ?: ""
                    val iconUrl = signInTask.optJSONObject("task_show_conf")?.optString("icon_url") ?: ""
                    return SigninDetailModel(
                        isTodayCompleted,
                        rewardList,
                        totalDays,
                        siginType,
                        TaskPopup(
                            rit,
                            adTaskKey,
                            rewardType,
                            amount,
                            displayBtn,
                            titleFirst,
                            titleSecond,
                            titleThird
                        ),
                        iconUrl,
                        playUrl
                    )
                }
            } catch (t: Throwable) {
                Logger.d("SigninDetailApi", "parse error", t)
            }
            return null
        }
}
