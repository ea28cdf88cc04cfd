package app.wallet.auth

import app.sdk.lite.core.monitor.EventTracker
import app.tag.ConfigTag
import app.sdk.lite.core.config.UrlConfig
import i.g.a.c.state.CounterDataHolder
import org.json.JSONObject

/**
 * Builds wallet auth tracking events from the shared counter parameters.
 */
class AuthEventReporter : ConfigTag {

    private val activityName = "GaltaNorOuterAuthorizeActivity"

    /**
     * Each event rebuilds its base payload from CounterDataHolder.commonParams, so it reflects the
     * current values at the time of the call.
     */
    fun reportShow() {
        val cfg = CounterDataHolder.commonParams
        val payload = UrlConfig.buildEventJson(cfg.containerView, cfg.textView)
        EventTracker.instance().trackEvent("wallet_tixian_businesstopay_auth_show", payload)
    }

    fun reportClick(buttonName: String) {
        val cfg = CounterDataHolder.commonParams
        val payload = UrlConfig.buildEventJson(cfg.containerView, cfg.textView)
        payload.put("button_name", buttonName)
        EventTracker.instance().trackEvent("wallet_tixian_businesstopay_auth_click", payload)
    }

    fun reportResult(result: String, errorCode: String, errorMsg: String) {
        val cfg = CounterDataHolder.commonParams
        val payload = UrlConfig.buildEventJson(cfg.containerView, cfg.textView)
        payload.put("result", result)
        payload.put("error_code", errorCode)
        payload.put("error_message", errorMsg)
        EventTracker.instance().trackEvent("wallet_businesstopay_auth_result", payload)
    }

    /**
     * A null type or service is sent as an empty string; source is passed through unchanged.
     */
    fun dispatchMethod(methodName: String, type: String?, source: String?, service: String? = "") {
        EventTracker.instance().trackDispatch(
            activityName,
            methodName,
            source,
            type ?: "",
            service ?: ""
        )
    }
}
