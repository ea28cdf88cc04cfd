/*
 * Requests a task reward from the server on a ThreadPlus worker and delivers the result to a
 * RewardCallback on the main thread. getReward only queues a GetRewardRunnable. That runnable
 * builds the body, posts it and checks the response envelope. On code 0 with a data object, it
 * runs both the caller's RequestParser and parseRewardData over the same data. Every outcome is
 * posted through the shared main-looper handler, either by the nested success and error runnables
 * or by anonymous ones for the fixed error codes.
 */
package app.reward.task

import ads.manager.AlveNixConfigManager
import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.callback.UserLevel
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.ResponseUtils
import com.bytedance.ug.sdk.alvenix.utils.UrlUtils
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import org.json.JSONObject

/**
 * 获取奖励Api
 */
object RewardApi {

    // UI线程
    private val handler: Handler = Handler(Looper.getMainLooper())

    private val tag = "GetRewardApiV2"

    /**
     * 解析 json 中的当前奖励数据
     */
    fun parseRewardData(jsonObject: JSONObject?): CurrentRewardData? {
        // Returns null unless both reward_data_list and user_data are present. Plain amounts start
        // at 0 and display amounts at -1, so a display amount of 0 or more replaces the plain one.
        // For example, gold 50 with display_gold 80 gives 80 gold, while gold 50 alone gives 50.
        // If a type appears twice, the later entry wins. Entries that are not objects, or that
        // have other types, are ignored.
        if (jsonObject != null) {
            if (jsonObject.has("reward_data_list") && jsonObject.has("user_data")) {
                var rewardValue = 0
                var rewardRmb = 0
                var rewardValueDisplay = -1
                var rewardRmbDisplay = -1
                jsonObject.optJSONArray("reward_data_list")?.let { rewardList ->
                    for (i in 0 until rewardList.length()) {
                        (rewardList.get(i) as? JSONObject)?.let { rewardItem ->
                            when (rewardItem.optString("reward_type")) {
                                "gold" -> {
                                    rewardValue = rewardItem.optInt("reward_amount")
                                }

                                "display_gold" -> {
                                    rewardValueDisplay = rewardItem.optInt("reward_amount")
                                }

                                "rmb" -> {
                                    rewardRmb = rewardItem.optInt("reward_amount")
                                }

                                "display_rmb" -> {
                                    rewardRmbDisplay = rewardItem.optInt("reward_amount")
                                }
                            }
                        }
                    }
                    if (rewardValueDisplay >= 0) {
                        rewardValue = rewardValueDisplay
                    }
                    if (rewardRmbDisplay >= 0) {
                        rewardRmb = rewardRmbDisplay
                    }
                }

                // A user_data value that is not an object gives a null level rather than null
                // data.
                val userLevelInfo =
                    jsonObject.optJSONObject("user_data")?.let { UserLevel.fromJson(it) }

                return CurrentRewardData(rewardValue, rewardRmb, userLevelInfo)
            }
        }

        return null
    }

    /**
     * 获取奖励
     * @param request 获取奖励请求参数体
     * @param parser 响应数据解析器
     * @param callback 请求回调
     */
    fun <T> getReward(
        request: GetRewardRequest,
        parser: RequestParser<T>,
        callback: RewardCallback<T>
    ) {
        Logger.d(tag, "getReward $request")
        // Returns at once; the callback fires later on the main thread.
        ThreadPlus.submitRunnable(GetRewardRunnable(request, parser, callback))
    }

    class GetRewardRunnable<T>(
        val request: GetRewardRequest,
        val parser: RequestParser<T>,
        val callback: RewardCallback<T>
    ) : Runnable {
        override fun run() {
            try {
                // When rewardExt is given, that same object is used as the body. So task_key and
                // is_sub_rit are written into the caller's JSONObject and override any keys of the
                // same name.
                val body = request.rewardExt ?: JSONObject()
                body.put("task_key", request.taskKey)
                body.put("is_sub_rit", request.is_sub_rit)
                val configManager = AlveNixConfigManager.getInstance()
                // 向服务器请求奖励
                val netResponse = configManager.postRequest(
                    20480,
                    UrlUtils.appendParams(
                        "${configManager.getHost()}/reward/customer/task/get_reward",
                        request.urlParams
                    ),
                    body
                )

                if (netResponse != null && netResponse.content.isNotEmpty()) {
                    val responseBody = JSONObject(netResponse.content)

                    // Both code and message must be present. Otherwise control falls through to
                    // the 90002 data-empty error, as it does for a null or empty response.
                    if (responseBody.has("code") && responseBody.has("message")) {

                        val errCode = ResponseUtils.getIntErrorCode(responseBody)
                        val msg = ResponseUtils.getMessage(responseBody)

                        Logger.d(tag, "errCode = $errCode, errTips = $msg")
                        // 成功
                        if (errCode == 0) {
                            val data = responseBody.optJSONObject("data")
                            Logger.d(tag, "data is \n$data")
                            if (data != null) {
                                // The caller's parser and parseRewardData both read the same data
                                // object. The raw JSON is also handed to the success runnable but
                                // is not passed on to the callback.
                                val response = parser.parse(data)
                                val rewardData = parseRewardData(data)
                                handler.post(RewardSuccessRunnable(response, rewardData, data, this))
                            } else {
                                handler.post(object : Runnable {
                                    override fun run() {
                                        callback.onError(90005, "")
                                    }
                                })
                            }
                        } else {
                            // 失败
                            handler.post(RewardErrorRunnable(errCode, msg, this))
                        }
                        // Returning here keeps the fallback error below from also being posted.
                        return
                    }

                }
                // 内容为空或格式不符
                handler.post(object : Runnable {
                    override fun run() {
                        callback.onError(90002, "data empty")
                    }
                })
            } catch (t: Throwable) {
                // 异常
                handler.post(object : Runnable {
                    override fun run() {
                        // Any throwable ends up here, including a JSON parse error on the body or
                        // one thrown by the parser, and is reported with its message or an empty
                        // string.
                        callback.onError(90003, t.message ?: "")
                    }
                })
            }
        }


        /**
         * 获取奖励成功回调内容
         */
        class RewardSuccessRunnable<T>(
            val response: T?,
            val rewardData: CurrentRewardData?,
            val json: JSONObject,
            val outer: GetRewardRunnable<T>
        ) : Runnable {
            override fun run() {
                outer.callback.onSuccess(response, rewardData)
            }
        }

        /**
         * 失败
         */
        class RewardErrorRunnable<T>(
            val errCode: Int,
            val msg: String,
            val outer: GetRewardRunnable<T>
        ) : Runnable {
            override fun run() {
                outer.callback.onError(errCode, msg)
            }
        }
    }
}
