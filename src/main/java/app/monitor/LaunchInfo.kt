/*
 * Holds the parameters of one payment launch and works out how it was opened. The type getter
 * checks payInfo first, so a non-empty payInfo wins even when token is also set. For third-app
 * launches, getParam and getAppId read from payInfo parsed as JSON. Otherwise getParam reads
 * extras and getAppId returns "browser". getPayInfoJson and getAppInfo return their json or
 * appInfo field when it is non-null, and parse again when it is null.
 */
package app.monitor

import app.json.JsonUtils
import java.io.Serializable
import org.json.JSONObject

class LaunchInfo(
    extras: Map<String, String>? = HashMap(),
    hostInfo: AdConfig2 = AdConfig2(),
    flags: Int = 0,
    rooter_create_time: String = "",
    cold_start: String = "",
    nickName: String = "",
    avatar: String = "",
    bindPhone: String = "",
    dypay_version: String = "",
    token: String = "",
    pay_source: String = "",
    payInfo: String = ""
) : Serializable {
    // 扩展参数
    @JvmField
    var extras: Map<String, String>? = extras

    // host 信息
    @JvmField
    var hostInfo: AdConfig2 = hostInfo

    @JvmField
    var flags = flags

    // host 创建时间
    @JvmField
    var rooterCreateTime = rooter_create_time

    // 本次是否为冷启动
    @JvmField
    var coldStart = cold_start

    @JvmField
    var nickName = nickName

    @JvmField
    var avatar = avatar

    @JvmField
    var bindPhone = bindPhone

    @JvmField
    var dypayVersion = dypay_version

    @JvmField
    var token = token

    @JvmField
    var paySource = pay_source

    @JvmField
    var payInfo = payInfo

    private var json: JSONObject? = null
    private fun getPayInfoJson(): JSONObject? {
        return json ?: JsonUtils.toJsonObject(payInfo)
    }

    private var appInfo: PayRequestInfo? = null

    private fun getAppInfo(): PayRequestInfo? {
        return appInfo ?: parseAppInfo(getPayInfoJson())
    }

    /**
     * optString turns missing keys into empty strings, so this returns null only when no JSON
     * object is given.
     */
    private fun parseAppInfo(json: JSONObject?): PayRequestInfo? {
        if (json == null) return null
        val appInfo = PayRequestInfo()
        appInfo.pay_source = json.optString("pay_source")
        appInfo.token = json.optString("token")
        appInfo.dypay_version = json.optString("dypay_version")
        appInfo.version = json.optString("version")
        appInfo.appName = json.optString("appName")
        appInfo.pkgName = json.optString("pkgName")
        appInfo.appId = json.optString("appId")
        return appInfo
    }

    /**
     * Example: payInfo "" and token "abc" gives TYPE_BROWSER, and both empty gives TYPE_UNKNOWN.
     */
    val type: OpenType
        get() = if (payInfo.isNotEmpty()) OpenType.TYPE_THIRD_APP else if (token.isNotEmpty()) {
            OpenType.TYPE_BROWSER
        } else {
            OpenType.TYPE_UNKNOWN
        }

    /**
     * On the third-app path an absent key gives an empty string, but on the extras path it gives
     * null.
     */
    fun getParam(key: String): String? {
        return when (type) {
            OpenType.TYPE_THIRD_APP -> getPayInfoJson()?.optString(key)
            else -> extras?.get(key)
        }
    }

    fun getAppId(): String {
        return when (type) {
            // Gives "" when no PayRequestInfo can be obtained from payInfo.
            OpenType.TYPE_THIRD_APP -> getAppInfo()?.appId ?: ""
            else -> "browser"
        }
    }
}
