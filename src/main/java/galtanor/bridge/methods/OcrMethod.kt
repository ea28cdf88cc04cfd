/*
 * Lets a WebView page start one of three OCR flows through the registered ICJPayOCRService: bank
 * card ("card"), ID card ("id_card") or ID card front ("id_card_front"). invoke reads the page's
 * parameters, packs merchant, app and device ids and risk info into an AdConfig2, and picks a
 * start method by the "type" field. Each start method gives the service a listener that turns its
 * response into a map with a numeric "code" and passes it to callback.success. The page learns the
 * outcome from that code, never through callback.fail.
 */
package galtanor.bridge.methods

import android.content.Context
import app.bridge.AdServiceProvider
import app.monitor.AdConfig2
import app.webbridge.JsonMapUtils
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayOCRService
import com.android.ttcjpaysdk.base.service.ICJPayServiceRetCallBack
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

/**
 * 用于WebView调起ocr相关能力
 *
 */
@XBridgeMethod(name = "ttcjpay.ocr")
class OcrMethod: AdServiceProvider() {
    private val methodName: String = "ttcjpay.ocr"

    override fun getName(): String {
        return methodName
    }

    /**
     * In the card flow, the service answers with a JSON string whose "type" is 0, 1 or 2. Only 0
     * carries the recognized "result" (sent as "data") and "cropped_img". card_input_type is
     * forwarded as "type" in every case, so {"type":"1","card_input_type":2} becomes
     * {"code":1,"type":2}.
     */
    private fun startCardOcr(iGaltaNorOCRService: ICJPayOCRService, context: Context, merchantId: String, appId: String, rule: String, trackBaseParam: String, adConfig: AdConfig2, withRiskParam: JSONObject, callback: ICJPayXBridgeCallback) {
        iGaltaNorOCRService.startOCR(context, merchantId, appId, rule, trackBaseParam, withRiskParam.toString(), AdConfig2.Companion.toOcrParams(adConfig), object : ICJPayServiceRetCallBack {
            override fun onResult(response: String?, bytes: ByteArray?) {
                try {
                    // A null or non-JSON response throws here and ends in the catch below without
                    // any reply.
                    val resultJsonObj = JSONObject(response)
                    val type = resultJsonObj.optString("type")
                    val result = resultJsonObj.optString("result")
                    val cropImg = resultJsonObj.optString("cropped_img")
                    val cardInputType = resultJsonObj.optInt("card_input_type") // 是相机还是相册

                    val jsonObj = HashMap<String, Any>()

                    // A "type" other than 0, 1 or 2 matches no branch, so no reply is sent.
                    if ("0" == type) {
                        jsonObj["code"] = 0
                        jsonObj["data"] = result
                        jsonObj["cropped_img"] = cropImg
                        jsonObj["type"] = cardInputType
                        callback.success(jsonObj)
                    } else if ("1" == type) {
                        jsonObj["code"] = 1
                        jsonObj["type"] = cardInputType
                        callback.success(jsonObj)
                    } else if ("2" == type) {
                        jsonObj["code"] = 2
                        jsonObj["type"] = cardInputType
                        callback.success(jsonObj)
                    }
                } catch (e: Exception) {}
            }
        })
    }

    /**
     * In the ID-card flow, the service answers with a bare code string rather than JSON. "0", "1"
     * and "3" map to the same number under "code". Any other string, or null, still triggers
     * success but with an empty map; for example, "2" yields {}.
     */
    private fun startIdCardOcr(iGaltaNorOCRService: ICJPayOCRService, context: Context, merchantId: String, appId: String, compressSize: Int, trackBaseParam: String, adConfig: AdConfig2, withRiskParam: JSONObject, callback: ICJPayXBridgeCallback) {
        iGaltaNorOCRService.startOCRForIdCard(context, merchantId, appId, compressSize, trackBaseParam, withRiskParam.toString(), AdConfig2.Companion.toOcrParams(adConfig), object : ICJPayServiceRetCallBack {
            override fun onResult(response: String?, bytes: ByteArray?) {
                try {
                    val jsonObj = HashMap<String, Any>()
                    if (null != response) {
                        when (response) {
                            "0" -> {
                                jsonObj["code"] = 0
                            }
                            "1" -> {
                                jsonObj["code"] = 1
                            }
                            "3" -> {
                                jsonObj["code"] = 3
                            }
                        }
                    }
                    callback.success(jsonObj)
                } catch (e: Exception) {}
            }
        })
    }

    /**
     * The ID-card-front flow reads the same JSON shape as the card flow. It returns the recognized
     * "id_name" and "id_code" only when "type" is 0, and missing fields come out of optString as
     * empty strings.
     */
    private fun startIdentityOcr(iGaltaNorOCRService: ICJPayOCRService, context: Context, merchantId: String, appId: String, compressSize: Int, trackBaseParam: String, adConfig: AdConfig2, withRiskParam: JSONObject, callback: ICJPayXBridgeCallback) {
        iGaltaNorOCRService.startOCRForIdentity(context, merchantId, appId, compressSize, trackBaseParam, withRiskParam.toString(), AdConfig2.Companion.toOcrParams(adConfig), object : ICJPayServiceRetCallBack {
            override fun onResult(response: String?, bytes: ByteArray?) {
                try {
                    val resultJsonObj = JSONObject(response)
                    val type = resultJsonObj.optString("type")
                    val idName = resultJsonObj.optString("id_name")
                    val idCode = resultJsonObj.optString("id_code")
                    val cardInputType = resultJsonObj.optInt("card_input_type") // 是相机还是相册

                    val jsonObj = HashMap<String, Any>()

                    if ("0" == type) {
                        jsonObj["code"] = 0
                        jsonObj["id_name"] = idName
                        jsonObj["id_code"] = idCode
                        jsonObj["type"] = cardInputType
                        callback.success(jsonObj)
                    } else if ("1" == type) {
                        jsonObj["code"] = 1
                        jsonObj["type"] = cardInputType
                        callback.success(jsonObj)
                    } else if ("2" == type) {
                        jsonObj["code"] = 2
                        jsonObj["type"] = cardInputType
                        callback.success(jsonObj)
                    }
                } catch (e: Exception) {}
            }
        })
    }

    override fun invoke(context: Context, bridgeParams: JSONObject, callback: ICJPayXBridgeCallback) {
        val iGaltaNorOCRService = CJPayServiceManager.getInstance().getIService(ICJPayOCRService::class.java)

        // Without an OCR service nothing starts and the callback is never called.
        if (iGaltaNorOCRService == null) {
            return
        }

        // optString and optInt return "" or 0 for absent keys. An absent "type" therefore matches
        // no branch below, and no scan starts.
        val type = bridgeParams.optString("type")
        val merchantId = bridgeParams.optString("merchant_id")
        val appId = bridgeParams.optString("app_id")
        val did = bridgeParams.optString("did")
        val aid = bridgeParams.optString("aid")
        val rule = bridgeParams.optString("rule")
        val compressSize = bridgeParams.optInt("compress_size")
        val trackBaseParam = bridgeParams.optString("track_base_param")
        // optJSONObject gives null when "riskInfoParams" is missing or is not an object.
        val riskInfoParams = JsonMapUtils.jsonToMap(bridgeParams.optJSONObject("riskInfoParams"))

        val adConfig2 = AdConfig2()
        adConfig2.merchantId = merchantId
        adConfig2.appId = appId
        // did and aid are set on AdConfig2 itself rather than on this instance. They therefore
        // persist for later calls, TtPayMethod's included, until overwritten.
        AdConfig2.did = did
        AdConfig2.aid = aid
        adConfig2.setRiskInfo(riskInfoParams)

        val riskInfo = adConfig2.getRiskInfo()

        // Any risk info is nested under "risk_str" and sent to the service as a string, so with no
        // risk info the service receives "{}". A JSONException here is only printed, and the page
        // gets no reply.
        try {
            val withRiskParam = JSONObject()
            if (riskInfo != null) {
                withRiskParam.put("risk_str", JSONObject(riskInfo))
            }
            if (type == "card") {
                startCardOcr(iGaltaNorOCRService, context, merchantId, appId, rule, trackBaseParam, adConfig2, withRiskParam, callback)
            } else if (type == "id_card") {
                startIdCardOcr(iGaltaNorOCRService, context, merchantId, appId, compressSize, trackBaseParam, adConfig2, withRiskParam, callback)
            } else if (type == "id_card_front") {
                startIdentityOcr(iGaltaNorOCRService, context, merchantId, appId, compressSize, trackBaseParam, adConfig2, withRiskParam, callback)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
