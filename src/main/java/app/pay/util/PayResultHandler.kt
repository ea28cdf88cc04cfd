/*
 * Turns a pay result map into a callback status: resultCode "0" gives 0, "1" gives 4, and anything
 * else gives 2. The map PayLauncher builds on failure has no code and so reports 2.
 */
package app.pay.util

import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/**
 * 支付结果处理器
 */
class PayResultHandler(private val callback: IH5PayCallback?) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method?, args: Array<Any>): Any? {
        try {
            val map = args[0] as Map<String, String>
            val code = map["resultCode"]
            val status = when (code) {
                "0" -> 0
                "1" -> 4
                else -> 2
            }
            // A missing errorMsg is sent as an empty string.
            val errorMsg = map["errorMsg"] ?: ""
            callback?.onResult(status, errorMsg)
        } catch (_: Exception) {
            // 静默失败
        }
        return null
    }
}
