/*
 * Runs reward requests on ThreadPlus worker threads and delivers the results through the main
 * looper. requestTakeCashPage submits a TakeCashFetchTask, which fetches the take-cash page,
 * parses the JSON into a WalletWithdrawModel and posts either a SuccessRunnable or a
 * FailureRunnable. Each of these runnables reads the ResultCallback from the task it holds.
 * requestRewardOneTime wraps its callback in OneTimeCallbackWrapper and RunnableWrapper before
 * submitting it. A null callback is accepted; its results are dropped.
 */
package app.reward

import android.os.Handler
import android.os.Looper
import ads.manager.AlveNixConfigManager
import app.json.JsonUtils
import app.net.callback.ResultCallback
import app.reward.task.RunnableWrapper
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.alvenix.api.callback.UserLevel
import com.bytedance.ug.sdk.alvenix.api.utils.ErrorConstants
import com.bytedance.ug.sdk.alvenix.utils.ResponseUtils
import com.bytedance.ug.sdk.alvenix.utils.UrlUtils
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import org.json.JSONObject

object RewardDispatcher {
    /**
     * Every result from TakeCashFetchTask is posted here, so callbacks run on the main thread no
     * matter which worker thread did the request.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun requestRewardOneTime(callback: IGetRewardOneTimeCallback?) {
        ThreadPlus.submitRunnable(RunnableWrapper(OneTimeCallbackWrapper(callback)))
    }

    fun requestTakeCashPage(callback: ResultCallback<WalletWithdrawModel>?) {
        ThreadPlus.submitRunnable(TakeCashFetchTask(callback))
    }

    class TakeCashFetchTask(
        private val callback: ResultCallback<WalletWithdrawModel>?
    ) : Runnable {
        override fun run() {
            // This is a blocking call on the worker thread. 20480 is passed through unchanged, and
            // page_type=1 is appended to the URL as a query parameter.
            val response = AlveNixConfigManager.getInstance().getRequestSimple(
                20480,
                UrlUtils.appendParams(
                    AlveNixConfigManager.getInstance().getHost() + "/reward/customer/take_cash/page",
                    mapOf("page_type" to "1")
                )
            )
            // A missing response, an empty body, malformed JSON, or JSON without both "code" and
            // "message" is reported as 90005 on the main thread.
            response?.takeIf { it.content.isNotEmpty() }?.let {
                // A null result from toJsonObject joins the same fallback path as an absent or
                // empty response.
                val obj = JsonUtils.toJsonObject(it.content)
                if (obj != null && obj.has("code") && obj.has("message")) obj else null
            }?.let { json ->
                val code = ResponseUtils.getIntErrorCode(json)
                val msg = ResponseUtils.getMessage(json)
                val data = json.optJSONObject("data")
                if (code == 0) {
                    // Any exception thrown in this block goes to the literal 90005 onError below,
                    // not to the FailureRunnable path. Examples are an empty take_cash_list, where
                    // get(0) throws, a cash_list entry that is not an object, or a missing "data"
                    // object reaching data.optJSONArray.
                    runCatching {
                        val cashList = mutableListOf<TakeCash>()
                        // Only the first element of take_cash_list is read.
                        val cashListJson =
                            data?.optJSONArray("take_cash_list")?.get(0) as? JSONObject
                        cashListJson?.optJSONArray("cash_list")?.let { jsonArray ->
                            for (i in 0 until jsonArray.length()) {
                                val cashJson = jsonArray.get(i) as JSONObject
                                val typeCashType = cashJson.optInt("cash_type")
                                // cash_type 1 gives isLast = true and cash_type 0 gives false. Any
                                // other type, such as 2, is skipped and never reaches the list.
                                if (typeCashType in listOf(0, 1)) cashList += TakeCash(
                                    cashJson.optBoolean("is_done"),
                                    cashJson.optInt("level_limit"),
                                    cashJson.optInt("cash_amount"),
                                    cashJson.optInt("cash_type") == 1,
                                    cashJson.optString("task_key"),
                                    cashJson.optString("desc"),
                                    cashJson.optString("tips"),
                                    cashJson.optInt("active_limit"),
                                    cashJson.optString("level_limit_text"),
                                    cashJson.optString("active_limit_text"),
                                    cashJson.optString("notice_text")
                                )
                            }
                        }
                        // This reads the same first element again. The value falls back to 14 when
                        // that element or its list is missing.
                        val takeCashType =
                            (data?.optJSONArray("take_cash_list")?.get(0) as? JSONObject)
                                ?.optInt("take_cash_type") ?: 14
                        val advKey =
                            data?.optJSONObject("level_task")?.optString("task_key") ?: ""
                        // When rit_conf is missing, advId is "". When rit_conf exists but has no
                        // id, optInt returns 0 and advId becomes "0".
                        val advId =
                            data?.optJSONObject("level_task")?.optJSONObject("rit_conf")
                                ?.optInt("id")?.toString() ?: ""
                        var outGold = 0
                        var outCash = 0
                        // If several entries share a type, the last one wins. Example: [rmb 30,
                        // gold 100, display_rmb 50] gives outCash 50 and outGold 100.
                        data.optJSONArray("reward_data_list")?.let { ja ->
                            // display_* 的值存在时优先于实际值
                            var displayGold = -1
                            var displayRmb = -1
                            for (j in 0 until ja.length()) {
                                (ja.get(j) as? JSONObject)?.let { rewardJson ->
                                    when (rewardJson.optString("reward_type")) {
                                        "rmb" -> outCash = rewardJson.optInt("reward_amount")
                                        "gold" -> outGold = rewardJson.optInt("reward_amount")
                                        "display_gold" -> displayGold =
                                            rewardJson.optInt("reward_amount")

                                        "display_rmb" -> displayRmb =
                                            rewardJson.optInt("reward_amount")
                                    }
                                }
                            }
                            if (displayGold >= 0) outGold = displayGold
                            if (displayRmb >= 0) outCash = displayRmb
                        }

                        // partTakeCash and the user level are null when their JSON objects are
                        // absent. The model is posted while still inside runCatching, so a success
                        // is never followed by an error post.
                        mainHandler.post(
                            SuccessRunnable(
                                WalletWithdrawModel(
                                    CurrentRewardData(
                                        outGold,
                                        outCash,
                                        data.optJSONObject("user_data")?.let {
                                            UserLevel.fromJson(
                                                it
                                            )
                                        }),
                                    cashList,
                                    takeCashType, advId, advKey,
                                    data.optInt("reward_type"),
                                    data.optJSONObject("part_take_cash")?.let {
                                        PartTakeCash(
                                            it.optBoolean("is_show_button"),
                                            it.optString("button_text"),
                                            it.optString("page_url")
                                        )
                                    }
                                ),
                                data,
                                this
                            )
                        )
                    }.let {
                        // Only a failure posts here, because a success has already posted its
                        // SuccessRunnable.
                        if (it.isFailure) mainHandler.post(object : Runnable {
                            override fun run() {
                                callback?.onError(
                                    90005,
                                    "ERROR_REQUEST_RESPONSE_ILLEGAL"
                                )
                            }
                        })
                    }
                } else {
                    // The server rejected the request: the code is nonzero and both "code" and
                    // "message" are present.
                    mainHandler.post(FailureRunnable(code, msg, this))
                }
            } ?: mainHandler.post(
                FailureRunnable(
                    ErrorConstants.ERROR_REQUEST_RESPONSE_ILLEGAL,
                    "ERROR_REQUEST_RESPONSE_ILLEGAL",
                    this
                )
            )
        }

        /**
         * Runs on the main thread and passes the model to the task's callback.
         */
        class SuccessRunnable(
            private val model: WalletWithdrawModel,
            private val dataObj: JSONObject?,
            private val task: TakeCashFetchTask
        ) : Runnable {
            override fun run() {
                // 得到结果
                task.callback?.onSuccess(model)
            }
        }

        /**
         * Runs on the main thread. msg may be null and is passed to onError unchanged.
         */
        class FailureRunnable(
            private val code: Int,
            private val msg: String?,
            private val task: TakeCashFetchTask
        ) : Runnable {
            override fun run() {
                task.callback?.onError(code, msg)
            }
        }
    }

    /**
     * Forwards both outcomes directly to the wrapped callback and ignores them when it is null. It
     * does no thread switching of its own.
     */
    class OneTimeCallbackWrapper(
        private val callback: IGetRewardOneTimeCallback?
    ) : IGetRewardOneTimeCallback {
        override fun onFailed(errorCode: Int, errMsg: String?) {
            callback?.onFailed(errorCode, errMsg)
        }

        override fun onSuccess(currentRewardData: CurrentRewardData?) {
            callback?.onSuccess(currentRewardData)
        }
    }
}
