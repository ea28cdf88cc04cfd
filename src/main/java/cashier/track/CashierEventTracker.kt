/*
 * Sends cashier analytics events through EventTracker, mostly combining common parameters from
 * UrlConfig.getCommonLogParams with fields parsed from caller JSON. Each method builds its
 * parameter objects first and then calls onEvent. Most methods swallow exceptions and still send
 * the event, with empty or partly filled objects. reportH5IllegalFromDeepLink sends from inside
 * its try, so a failure drops that event, and reportCommonEvent has no try at all.
 * reportCashierByService also sets app id, merchant id and service on the EventTracker instance
 * and may return a rewritten copy of its input.
 */
package cashier.track

import app.monitor.EventTracker
import cashier.util.UrlConfig
import org.json.JSONObject

/**
 * 收银台事件上报工具，通用参数取自 UrlConfig。
 */
object CashierEventTracker {

    /** 上报收银台调起事件；service 为 10 时从 track_info 中去掉 app_id 与 merchant_id，并返回改写后的 json。 */
    fun reportCashierByService(json: String?, payParams: String?, service: Int): String? {
        // These start as empty objects so the final onEvent call always gets non-null arguments,
        // whatever fails in between.
        var trackJsonObj = JSONObject()
        // The input is returned unchanged unless the service 10 branch finishes, so a null input
        // normally comes back as null.
        var payResultJson = json
        var commonParamsObj = JSONObject()
        var jsonObject = JSONObject()
        try {
            // For null or empty json, optString reads from an empty object and yields "" for both
            // ids.
            if (json != null && json.isNotEmpty()) {
                jsonObject = JSONObject(json)
                trackJsonObj = jsonObject.optJSONObject("track_info") ?: JSONObject()
            }
            val appId = trackJsonObj.optString("app_id")
            val merchantId = trackJsonObj.optString("merchant_id")
            // The tracker gets the ids before the service 10 branch strips them, so it keeps the
            // original values.
            EventTracker.getInstance().setAppId(appId)
            EventTracker.getInstance().setMerchantId(merchantId)
            EventTracker.getInstance().setService(service.toString())
            // trackJsonObj is the same object later sent to onEvent, so the event also lacks the
            // two ids. With empty input this returns {"track_info":{}} instead of null.
            if (service == 10) {
                trackJsonObj.remove("app_id")
                trackJsonObj.remove("merchant_id")
                payResultJson = jsonObject.apply {
                    remove("track_info")
                    put("track_info", trackJsonObj)
                }.toString()
            }
            // appId and merchantId were read before removal, so the common params are built from
            // the original ids even for service 10.
            commonParamsObj = UrlConfig.getCommonLogParams(merchantId, appId)
            commonParamsObj.put("service", service)
            // A null payParams is sent as an empty string rather than omitted.
            commonParamsObj.put("pay_params", payParams ?: "")
        } catch (e: Exception) {
        }
        // This is sent even if parsing failed. In that case commonParamsObj and trackJsonObj may
        // be empty or partly filled.
        EventTracker.getInstance().onEvent("wallet_cashier_by_sdk", commonParamsObj, trackJsonObj)
        return payResultJson
    }

    /** 上报非法执行参数事件。 */
    fun reportIllegalExecuteParams() {
        val eventParams = JSONObject()
        try {
            eventParams.put("params_for_special", "tppp")
        } catch (e: Exception) {
        }
        EventTracker.getInstance().onEvent("wallet_rd_illegal_execute_params", eventParams)
    }

    /** 上报收银台展示失败事件。 */
    fun reportImpFailed(errorCode: String, errorMessage: String) {
        var commonParamsObj = JSONObject()
        try {
            // If this throws, the event still goes out with an empty object and without error_code
            // and error_msg.
            commonParamsObj = UrlConfig.getCommonLogParams("", "")
            commonParamsObj.put("error_code", errorCode)
            commonParamsObj.put("error_msg", errorMessage)
        } catch (e: Exception) {
        }
        EventTracker.getInstance().onEvent("wallet_rd_cashier_imp_failed", commonParamsObj)
    }

    /** 以指定商户号、appId 的通用公参上报事件。 */
    fun reportCommonEvent(eventName: String, merchantId: String?, appId: String?) {
        // With no try block, an exception from building the params or sending propagates to the
        // caller.
        val commonParamsObj = UrlConfig.getCommonLogParams(merchantId, appId)
        EventTracker.getInstance().onEvent(eventName, commonParamsObj)
    }

    /** 上报带 params_for_special 标记的错误事件。 */
    fun reportSpecialError(eventName: String, errorCode: String, errorMessage: String) {
        val eventParamsObj = JSONObject()
        try {
            eventParamsObj.put("params_for_special", "tppp")
            eventParamsObj.put("error_code", errorCode)
            eventParamsObj.put("error_msg", errorMessage)
        } catch (e: Exception) {
        }
        EventTracker.getInstance().onEvent(eventName, eventParamsObj)
    }

    /** 上报通过 deep link 打开非法 H5 的事件。 */
    fun reportH5IllegalFromDeepLink(merchantId: String?, appId: String?, url: String?) {
        try {
            // The send is inside the try, so a failure while building the params means no event is
            // sent.
            val deepLinkObject = UrlConfig.getCommonLogParams(merchantId, appId)
            deepLinkObject.put("url", url)
            EventTracker.getInstance().onEvent("wallet_rd_h5_illegal_from_deep_link", deepLinkObject)
        } catch (e: Exception) {
        }
    }

    /** 以空的通用公参上报指定事件，附带 ext 中的 track_info 与额外参数。 */
    fun reportLogEvent(event: String, params: String?, ext: String?) {
        var trackInfoObj = JSONObject()
        var paramsObj = JSONObject()
        var commonParamsObj = JSONObject()
        try {
            // If this throws, params and ext are never parsed and the event is sent with three
            // empty objects.
            commonParamsObj = UrlConfig.getCommonLogParams("", "")
            try {
                if (!params.isNullOrEmpty()) {
                    // params is parsed first; if it is invalid JSON, ext is skipped and track_info
                    // stays empty.
                    paramsObj = JSONObject(params)
                }
                if (!ext.isNullOrEmpty()) {
                    // Unlike optJSONObject elsewhere, getJSONObject throws when track_info is
                    // missing or not an object, leaving trackInfoObj empty while a parsed
                    // paramsObj is kept.
                    trackInfoObj = JSONObject(ext).getJSONObject("track_info")
                }
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
        }
        EventTracker.getInstance().onEvent(event, commonParamsObj, trackInfoObj, paramsObj)
    }

    /**
     * 高风险支付方式二次确认提醒弹窗 点击事件
     * @param trackInfo track_info串
     * @param merchantId 商家号
     * @param appId appId
     * @param buttonDesc 按钮文案
     */
    fun reportRiskwarnPopClick(trackInfo: String?, merchantId: String, appId: String, buttonDesc: String) {
        var trackInfoJsonObj = JSONObject()
        var commonParamsObj = JSONObject()
        try {
            commonParamsObj = UrlConfig.getCommonLogParams(merchantId, appId)
            try {
                // button_name is put before parsing, so it is still reported when trackInfo is
                // null or invalid. pre_method is then absent.
                commonParamsObj.put("button_name", buttonDesc)
                // If trackInfo is null or not JSON, this throws, which skips pre_method and
                // leaves track_info empty.
                val trackInfoObj = JSONObject(trackInfo)
                trackInfoJsonObj = trackInfoObj.optJSONObject("track_info") ?: JSONObject()
                val payType = trackInfoJsonObj.optString("pay_type")
                val primaryPayType = trackInfoJsonObj.optString("primary_pay_type")
                // payMethodName maps pay_type to a name, e.g. "13" with primary_pay_type "13_4"
                // gives "Pre_Pay_Balance_Bankcard", while any other primary type gives
                // "Pre_Pay_Balance_Newcard". An unmapped pay_type still puts "" under pre_method.
                commonParamsObj.put("pre_method", payMethodName(payType, primaryPayType))
            } catch (e: Exception) { }
        } catch (e: Exception) { }
        // If getCommonLogParams threw, commonParamsObj is still the initial empty object, so even
        // button_name is missing.
        EventTracker.getInstance().onEvent("wallet_cashier_riskwarn_pop_click", commonParamsObj, trackInfoJsonObj)
    }

    /**
     * 高风险支付方式二次确认提醒弹窗 展示事件
     * @param trackInfo track_info串
     * @param merchantId 商家号
     * @param appId appId
     */
    fun reportRiskwarnPopImp(trackInfo: String?, merchantId: String, appId: String) {
        var trackInfoJsonObj = JSONObject()
        var commonParamsObj = JSONObject()
        try {
            // A failure here skips the trackInfo parsing entirely, so the impression is sent with
            // two empty objects.
            commonParamsObj = UrlConfig.getCommonLogParams(merchantId, appId)
            try {
                // Invalid or null trackInfo leaves the event without pre_method and with an empty
                // track_info.
                val trackInfoObj = JSONObject(trackInfo)
                trackInfoJsonObj = trackInfoObj.optJSONObject("track_info") ?: JSONObject()
                val payType = trackInfoJsonObj.optString("pay_type")
                val primaryPayType = trackInfoJsonObj.optString("primary_pay_type")
                commonParamsObj.put("pre_method", payMethodName(payType, primaryPayType))
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
        }
        EventTracker.getInstance().onEvent("wallet_cashier_riskwarn_pop_imp", commonParamsObj, trackInfoJsonObj)
    }

    /** pay_type 到埋点支付方式名称的映射。 */
    private fun payMethodName(payType: String, primaryPayType: String): String = when (payType) {
        "2" -> "alipay"
        "1" -> "wx"
        "4" -> "Pre_Pay_BankCard"
        "5" -> "Pre_Pay_Balance"
        "12" -> "Pre_Pay_PayAfterUse"
        "13" -> if (primaryPayType == "13_4") "Pre_Pay_Balance_Bankcard" else "Pre_Pay_Balance_Newcard"
        "8" -> "Pre_Pay_Credit"
        "14" -> "Pre_Pay_SuperPay"
        else -> ""
    }
}
