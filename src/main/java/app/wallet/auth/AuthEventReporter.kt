/*
 * Sends the analytics events of an outer authorization screen through EventTracker: screen show,
 * button click, authorization result and method dispatch. The show, click and result events each
 * begin with the common log parameters built from the merchant and app ids. The dispatch event is
 * tagged with a fixed activity name.
 */
package app.wallet.auth

import app.monitor.EventTracker
import app.tag.ConfigTag
import cashier.util.UrlConfig
import i.g.a.c.state.CounterDataHolder
import org.json.JSONObject

class AuthEventReporter : ConfigTag {

    private val activityName = "GaltaNorOuterAuthorizeActivity"

    /**
     * Each event rebuilds its base payload from CounterDataHolder.adConfig, so it reflects the
     * current values at the time of the call.
     */
    fun reportShow() {
        // When adConfig is null, both ids are passed to getCommonLogParams as null.
        val cfg = CounterDataHolder.adConfig
        val payload = UrlConfig.getCommonLogParams(cfg?.merchantId, cfg?.appId)
        EventTracker.getInstance().trackEvent("wallet_tixian_businesstopay_auth_show", payload)
    }

    fun reportClick(buttonName: String) {
        val cfg = CounterDataHolder.adConfig
        val payload = UrlConfig.getCommonLogParams(cfg?.merchantId, cfg?.appId)
        payload.put("button_name", buttonName)
        EventTracker.getInstance().trackEvent("wallet_tixian_businesstopay_auth_click", payload)
    }

    /**
     * All three values are put into the payload as given, with no check for empty strings.
     */
    fun reportResult(result: String, errorCode: String, errorMsg: String) {
        val cfg = CounterDataHolder.adConfig
        val payload = UrlConfig.getCommonLogParams(cfg?.merchantId, cfg?.appId)
        payload.put("result", result)
        payload.put("error_code", errorCode)
        payload.put("error_message", errorMsg)
        EventTracker.getInstance().trackEvent("wallet_businesstopay_auth_result", payload)
    }

    /**
     * A null type or service is sent as an empty string, while source is passed on unchanged and
     * may be null.
     */
    fun dispatchMethod(methodName: String, type: String?, source: String?, service: String? = "") {
        EventTracker.getInstance().trackDispatch(
            activityName,
            methodName,
            source,
            type ?: "",
            service ?: ""
        )
    }
}
