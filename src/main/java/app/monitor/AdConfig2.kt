package app.monitor

import android.content.Context

/**
 * The cashier's host settings. Process-wide (companion): the application context, the language of its
 * texts ("cn" or "en"), and the animation resources the host puts in place of the cashier's own (keyed
 * by the cashier's animation keys). An instance is one cashier session's host: the context (the
 * Activity) it runs in.
 */
class AdConfig2 {
    @JvmField
    var context: Context? = null

    /** The merchant and app of one cashier session (the process-wide app id stays in the companion). */
    var merchantId: String? = null

    var appId: String?
        get() = sessionAppId
        set(value) {
            sessionAppId = value
        }

    private var sessionAppId: String? = null

    private var riskInfo: Map<String, String>? = null

    /** The risk params the page handed over, sent with the session's pay and OCR calls. */
    fun setRiskInfo(info: Map<String, String>?) {
        riskInfo = info
    }

    fun getRiskInfo(): Map<String, String>? = riskInfo

    companion object {
        @JvmField
        var appContext: Context? = null

        /** The host's app id for the risk (metasec) reports; unset means none are sent. */
        @JvmField
        var appId: String? = null

        /** The host's aid and device id, as the cashier bridges hand them over. */
        @JvmField
        var aid: String? = null

        @JvmField
        var did: String? = null

        /** The host's own aid, its channel and update version code, for the monitor's common params. */
        @JvmField
        var hostAid: String? = null

        @JvmField
        var channel: String? = null

        @JvmField
        var updateVersionCode: String? = null

        /** The environment the cashier runs in; "local_test" lets screenshots through. */
        @JvmField
        var ENV_MODE: String? = null

        /** The host's login cookies, sent with the cashier's requests; none until the host sets them. */
        @JvmField
        var cookies: Map<String, String>? = null

        @JvmStatic
        fun getCookies(): Map<String, String>? = cookies

        @JvmField
        var language: String = "cn"

        @JvmField
        var animationResources: Map<String, Int>? = null

        /** The session's host params for a pay call: aid, did, its app and merchant and its risk params. */
        fun toPayParams(config: AdConfig2?): Map<String, String> = hostParams(config)

        /** The session's host params for an OCR call, the same as for a pay call. */
        fun toOcrParams(config: AdConfig2?): Map<String, String> = hostParams(config)

        private fun hostParams(config: AdConfig2?): Map<String, String> {
            val params = LinkedHashMap<String, String>()
            aid?.let { params["aid"] = it }
            did?.let { params["did"] = it }
            config?.appId?.let { params["app_id"] = it }
            config?.merchantId?.let { params["merchant_id"] = it }
            config?.getRiskInfo()?.let { params.putAll(it) }
            return params
        }

    }
}
