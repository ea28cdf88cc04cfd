package cashier

import android.util.Pair
import app.util.JsonUtils
import org.json.JSONObject

/**
 * Each Pair holds a numeric code string and its message; toJson writes them as code and msg.
 */
object PayResultHelper {
    val success = Pair("0", "支付成功")
    val cancel = Pair("1", "支付取消")
    val failure = Pair("2", "支付失败，可能有多种原因")
    private val paramError = Pair("3", "获取下单参数失败")
    val orderFailed = Pair("4", "下单失败")
    val versionLow = Pair("5", "抖音版本过低，需要用户升级")
    private val argError = Pair("6", "传参错误")

    fun successResult(): Pair<String, String> = success

    fun cancelResult(): Pair<String, String> = cancel

    fun failResult(): Pair<String, String> = failure

    /** An error ends the pay as a failure. */
    fun errorResult(): Pair<String, String> = failure

    /** A result code the outer page does not know counts as cancelled. */
    fun defaultResult(): Pair<String, String> = cancel

    fun lowVersionResult(): Pair<String, String> = versionLow

    /** The JSON string the outer-pay callback receives. */
    fun buildResult(result: Pair<String, String>): String = toJson(result)

    @JvmStatic
    @JvmOverloads
    fun toJson(result: Pair<String, String>, extra: String = ""): String {
        val json = JSONObject()
        JsonUtils.putSafely(json, "code", result.first)
        JsonUtils.putSafely(json, "msg", result.second)
        JsonUtils.putSafely(json, "extra", extra)
        return json.toString()
    }
}
