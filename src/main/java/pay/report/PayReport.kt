/*
 * Reports payment events. reportPayFailure sends a failure reason through EventTracker.
 * reportPayCallback builds a JSON result, merges in EventTracker's shared fields and hands it to
 * the payment callback.
 */
package pay.report

import app.monitor.EventTracker
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService
import org.json.JSONObject

/**
 * 支付事件上报辅助类，输出失败或结果日志。
 */
class PayReport {

    companion object Reporter {

        fun reportPayFailure(payType: String, errorInfo: String) {
            // Any exception while building or tracking the event is caught here and not passed on
            // to the caller.
            try {
                val params = JSONObject().apply {
                    put("pay_type", payType)
                    put("failure_reason", errorInfo)
                }
                EventTracker.getInstance().track("wallet_rd_thirdpartypay_failure_reason", params)
            } catch (e: Exception) {
                // 忽略上报异常。
            }
        }

        fun reportPayCallback(
            method: String,
            resMsg: String,
            callback: ICJPayBasisPaymentService.OnPayResultCallback?
        ) {
            val params = JSONObject()
            try {
                params.put("method", method)
                params.put("error_code", 1)
                params.put("error_message", resMsg)
                params.put("is_install", 1)
                params.put("other_sdk_version", "")
                // 合并公共埋点参数
                val trackJson = EventTracker.getInstance().getTrackJson()
                if (trackJson != null) {
                    val keys = trackJson.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // Shared fields are copied as strings, and they replace the fixed keys
                        // above on a name clash, for example error_code.
                        params.put(key, trackJson.optString(key) ?: "")
                    }
                }
            } catch (e: Exception) {
                // 忽略上报异常。
            }
            // Runs even when building params threw, and then sends whatever keys were added before
            // the exception. A null callback receives nothing.
            callback?.onEvent("wallet_pay_callback", params.toString())
        }
    }
}
