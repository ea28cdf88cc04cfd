package app.monitor

import android.content.Context
import org.json.JSONObject

/**
 * The cashier's host settings. Process-wide (companion): the application context, the language of its
 * texts ("cn" or "en"), and the animation resources the host puts in place of the cashier's own (keyed
 * by the cashier's animation keys). An instance is one cashier session's host: the context (the
 * Activity) it runs in.
 */
class AdConfig2 {
    @JvmField
    var context: Context? = null

    /** This session's merchant; with [appId] it names whom the trade is paid to. */
    @JvmField
    var merchantId: String? = null

    private var sessionAppId: String? = null

    /** This session's app id (the companion's appId is the host's own, for the risk reports). */
    var appId: String?
        get() = sessionAppId
        set(value) {
            sessionAppId = value
        }

    /** How the cashier shows: 0 portrait pop-up, 1 or -1 landscape, 2 as the activity is turned, 3 as the screen is. */
    @JvmField
    var cashierType: Int = 0

    /** Where the cashier was opened from, for the reports. */
    @JvmField
    var sourceType: Int = 0

    /** Extra request headers from the host's risk control. */
    @JvmField
    var riskParams: Map<String, String>? = null

    /** The business and scene the cashier is opened for (they pick the downgrade rules). */
    @JvmField
    var bizId: String? = null

    /** The title the host gives this session's cashier; the cashier's own title while unset. */
    var title: String? = null

    @JvmField
    var sceneId: String? = null

    private var orderInfo: Map<String, String>? = null
    private var riskInfo: Map<String, String>? = null

    fun getContext(): Context? = context

    /** The order a downgraded (H5) cash desk is opened for. */
    fun getOrderInfo(): Map<String, String>? = orderInfo

    fun setOrderInfo(info: Map<String, String>?) {
        orderInfo = info
    }

    /** The risk info an H5 cash desk is opened with. */
    fun getRiskInfo(): Map<String, String>? = riskInfo

    fun setRiskInfo(info: Map<String, String>?) {
        riskInfo = info
    }

    private var tradeParams: Map<String, String>? = null
    private var riskInfoParams: Map<String, String>? = null
    private var extraParams: Map<String, String?>? = null
    private var mode: Int = 0

    /** The trade's own params (merchant_id, timestamp, trade_no, out_order_no). */
    fun getTradeParams(): Map<String, String>? = tradeParams

    fun setTradeParams(params: Map<String, String>?) {
        tradeParams = params
    }

    /** The risk-control params each trade request carries in its risk_info. */
    fun getRiskInfoParams(): Map<String, String>? = riskInfoParams

    fun setRiskInfoParams(params: Map<String, String>?) {
        riskInfoParams = params
    }

    fun getExtraParams(): Map<String, String?>? = extraParams

    fun setExtraParams(params: Map<String, String?>?) {
        extraParams = params
    }

    /** 1 for the legacy counter, 0 for the current one. */
    fun getMode(): Int = mode

    fun setMode(mode: Int) {
        this.mode = mode
    }

    /** Takes a page's params for this session: its merchant and app, the params as extra params, and the risk info they carry. */
    fun update(params: Map<String, String>) {
        params["merchant_id"]?.takeIf { it.isNotEmpty() }?.let { merchantId = it }
        params["app_id"]?.takeIf { it.isNotEmpty() }?.let { appId = it }
        extraParams = HashMap<String, String?>(params)
        params["risk_info"]?.takeIf { it.isNotEmpty() }?.let { text ->
            val json = JSONObject(text)
            val info = HashMap<String, String>()
            json.keys().forEach { info[it] = json.optString(it) }
            riskInfo = info
        }
    }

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

        /** The page URL the host debugs the cashier with; its host is let through the page whitelist in the test env. */
        @JvmField
        var debugUrl: String? = null

        /** The host's login cookies, sent with the cashier's requests; none until the host sets them. */
        @JvmField
        var cookies: Map<String, String>? = null

        /** The user id a cashier page last named (fingerprint pay). */
        @JvmField
        var uid: String? = null

        /** The test environment lane sent as X-TT-ENV with a page's requests; empty for none. */
        @JvmField
        var ttEnv: String? = null

        /** A session of its own with the same settings (a blank one for null), for a call that changes its merchant or app. */
        @JvmStatic
        fun copyOf(config: AdConfig2?): AdConfig2 {
            val copy = AdConfig2()
            if (config == null) {
                return copy
            }
            copy.context = config.context
            copy.merchantId = config.merchantId
            copy.appId = config.appId
            copy.cashierType = config.cashierType
            copy.sourceType = config.sourceType
            copy.riskParams = config.riskParams
            copy.bizId = config.bizId
            copy.title = config.title
            copy.sceneId = config.sceneId
            copy.orderInfo = config.orderInfo
            copy.riskInfo = config.riskInfo
            copy.tradeParams = config.tradeParams
            copy.riskInfoParams = config.riskInfoParams
            copy.extraParams = config.extraParams
            copy.mode = config.mode
            return copy
        }

        @JvmStatic
        fun getCookies(): Map<String, String>? = cookies

        @JvmField
        var language: String = "cn"

        /** The host's aid as the cashier's pages know it. */
        @JvmField
        var tpAid: String? = null

        /** The cashier's theme the host asks for ("light", "dark", "lark"); empty follows the settings. */
        @JvmField
        var themeMode: String? = null

        /** Without a theme mode, the cashier follows the app's night mode. */
        @JvmField
        var followSystemNightMode: Boolean = false

        /** The host's special-model code, which some themes and pages look for. */
        @JvmField
        var specialModel: String? = null

        /** The host asks that no login cookie go with the cashier's requests. */
        @JvmField
        var isCookieDisabled: Boolean = false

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

        /** The host info a cashier page is opened with: the session's merchant and app, and the host's aid and device id. */
        @JvmStatic
        fun toHostInfo(config: AdConfig2?): JSONObject {
            val info = JSONObject()
            info.put("merchant_id", config?.merchantId ?: "")
            info.put("app_id", config?.appId ?: "")
            info.put("aid", aid ?: "")
            info.put("did", did ?: "")
            return info
        }

    }
}
