/*
 * Sends cash withdrawal requests to the reward server for two payout channels and reports the
 * outcome through WithdrawCallback. Each public method builds a JSON body and hands a Runnable
 * task to TaskExecutor, which does the blocking POST away from the caller. The task parses the
 * reply and posts a small Runnable to mainHandler, so onSuccess and onFailure run on the main
 * looper. Both channels use the same URL but read different error keys: code/message on the WeChat
 * path and err_no/err_tips on the Alipay path.
 */
package alvenix.withdraw

import ads.manager.AlveNixConfigManager
import android.os.Handler
import android.os.Looper
import app.json.JsonUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.ResponseUtils
import com.bytedance.ug.sdk.alvenix.utils.UrlUtils
import lucky.download.TaskExecutor
import java.io.Serializable
import org.json.JSONObject

/**
 * 功能：提现接口
 */
object WithdrawManager {

    /**
     * Bound to the main looper, so every callback posted through it runs on the main thread,
     * whichever thread TaskExecutor uses.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns at once, and the result arrives later through reqCallback. openId and accessToken
     * are nested under weixin_access_info rather than placed at the top level.
     */
    @JvmStatic
    fun withdrawByWeixin(
        cashAmount: Int,
        cashTaskKey: String,
        openId: String,
        accessToken: String,
        urlParams: Map<String, String>,
        reqCallback: WithdrawCallback
    ) {
        val requestBody = JSONObject().apply {
            put("take_cash_type", 14)
            put("cash_amount", cashAmount)
            put("task_key", cashTaskKey)
            val weixinAccessInfo = JSONObject().apply {
                put("openid", openId)
                put("access_token", accessToken)
            }
            put("weixin_access_info", weixinAccessInfo)
        }

        TaskExecutor.execute(WxWithdrawTask(urlParams, requestBody, reqCallback))
    }

    /**
     * Sends the Alipay user id at the top level as account_name, and no access token is included.
     */
    @JvmStatic
    fun withdrawByAlipay(
        cashAmount: Int,
        cashTaskKey: String,
        alipayUserId: String,
        urlParams: Map<String, String>,
        callback: WithdrawCallback
    ) {
        val requestBody = JSONObject().apply {
            put("take_cash_type", 3)
            put("cash_amount", cashAmount)
            put("task_key", cashTaskKey)
            put("account_name", alipayUserId)
        }

        TaskExecutor.execute(AlipayWithdrawTask(urlParams, requestBody, callback))
    }

    enum class WithdrawType : Serializable {
        WX, ALIPAY
    }

    /**
     * 提现结果监听器
     */
    interface WithdrawCallback {
        /**
         * Called on the main thread, and only after errNo is 0 and a non-empty take_cash_record_id
         * has come back.
         */
        fun onSuccess(recordId: String)
        /**
         * errNo -1 with 未知错误 is produced on the client when there is no parseable reply or when a
         * success has no record id. Other values come from the server.
         */
        fun onFailure(errNo: Int, errMsg: String)
    }

    /**
     * callback is not private so that the posted result runnables can reach it through their task
     * reference.
     */
    private class WxWithdrawTask(
        private val urlParams: Map<String, String>,
        private val requestBody: JSONObject,
        val callback: WithdrawCallback
    ) : Runnable {
        override fun run() {
            // Runs on the executor thread. The URL is the configured host plus the take-cash path,
            // with urlParams appended.
            val resp = AlveNixConfigManager.getInstance().postRequest(
                20480,
                UrlUtils.appendParams(AlveNixConfigManager.getInstance().host + "/reward/customer/take_cash/take_cash", urlParams),
                requestBody
            )
            // An empty, missing or non-JSON response is reported to the caller as failure -1.
            val respJson = JsonUtils.toJsonObject(resp?.content) ?: run {
                mainHandler.post(WxErrorRunnable(-1, "未知错误", this))
                return
            }
            // This endpoint reports errors as "code"/"message"; a body lacking either key is
            // dropped with no callback, while one that is not JSON is reported as failure -1.
            if (respJson.has("code") && respJson.has("message")) {
                // errNo is read from the reply through ResponseUtils, and a value of 0 is treated
                // as the server accepting the request.
                val errNo = ResponseUtils.getIntErrorCode(respJson)
                val errMsg = ResponseUtils.getMessage(respJson)
                val data = respJson.optJSONObject("data")
                val recordId = data?.optString("take_cash_record_id")
                // For example, a code of 0 with data.take_cash_record_id "abc" leads to
                // onSuccess("abc"). A code of 0 with no data object leads to onFailure(-1, 未知错误).
                if (errNo == 0) {
                    if (!recordId.isNullOrEmpty()) {
                        mainHandler.post(WxSuccessRunnable(recordId, this))
                    } else {
                        // Posted as a lambda rather than a WxErrorRunnable, with the same result
                        // for the caller.
                        mainHandler.post {
                            callback.onFailure(-1, "未知错误")
                        }
                    }
                } else {
                    mainHandler.post(WxErrorRunnable(errNo, errMsg, this))
                }
            }
        }
    }

    /**
     * Keeps the task rather than the callback, and reads task.callback only when the main thread
     * runs it.
     */
    private class WxSuccessRunnable(
        private val recordId: String,
        private val task: WxWithdrawTask
    ) : Runnable {
        override fun run() {
            task.callback.onSuccess(recordId)
        }
    }

    private class WxErrorRunnable(
        private val errNo: Int,
        private val errMsg: String,
        private val task: WxWithdrawTask
    ) : Runnable {
        override fun run() {
            task.callback.onFailure(errNo, errMsg)
        }
    }

    private class AlipayWithdrawTask(
        private val urlParams: Map<String, String>,
        private val requestBody: JSONObject,
        val callback: WithdrawCallback
    ) : Runnable {
        /**
         * Follows the same endpoint and request flow as the WeChat task, but reads err_no and
         * err_tips straight from the reply.
         */
        override fun run() {
            val resp = AlveNixConfigManager.getInstance().postRequest(
                20480,
                UrlUtils.appendParams(AlveNixConfigManager.getInstance().host + "/reward/customer/take_cash/take_cash", urlParams),
                requestBody
            )
            val respJson = JsonUtils.toJsonObject(resp?.content) ?: run {
                mainHandler.post(AlipayErrorRunnable(-1, "未知错误", this))
                return
            }
            // A body lacking err_no or err_tips produces no callback at all, as with code/message
            // in the WeChat task.
            if (respJson.has("err_no") && respJson.has("err_tips")) {
                val errNo = respJson.optInt("err_no");
                val errMsg = respJson.optString("err_tips");
                val data = respJson.optJSONObject("data")
                val recordId = data?.optString("take_cash_record_id")
                // A non-zero err_no goes straight to failure with the server's own number and
                // tips.
                if (errNo != 0) {
                    mainHandler.post(AlipayErrorRunnable(errNo, errMsg, this))
                } else {
                    if (recordId.isNullOrEmpty()) {
                        // err_no 0 without a record id is reported to the caller as -1. The
                        // server's values are kept only for the log line.
                        mainHandler.post(AlipayNoRecordRunnable(errNo, errMsg, this))
                    } else {
                        mainHandler.post(AlipaySuccessRunnable(recordId, this))
                    }
                }
            }
        }
    }

    private class AlipaySuccessRunnable(
        private val recordId: String,
        private val task: AlipayWithdrawTask
    ) : Runnable {
        /**
         * The log call follows the callback, so an exception thrown from the caller's onSuccess
         * skips the log.
         */
        override fun run() {
            task.callback.onSuccess(recordId)
            Logger.d("AliPay", "withdraw by alipay success.")
        }
    }

    private class AlipayErrorRunnable(
        private val errNo: Int,
        private val errMsg: String,
        private val task: AlipayWithdrawTask
    ) : Runnable {
        override fun run() {
            task.callback.onFailure(errNo, errMsg)
            Logger.d("AliPay", "withdraw by alipay failed, errNo = $errNo, errMsg = $errMsg")
        }
    }

    private class AlipayNoRecordRunnable(
        private val errNo: Int,
        private val errMsg: String,
        private val task: AlipayWithdrawTask
    ) : Runnable {
        override fun run() {
            task.callback.onFailure(-1, "未知错误")
            Logger.d("AliPay", "withdraw by alipay failed, take_cash_record_id is null, errNo = $errNo, errMsg = $errMsg")
        }
    }
}
