/*
 * Handles ttcjpay.ttpay by starting a payment tagged "from_h5" through the pay service held by
 * EventTracker. It reads the cashier fields with defaults (service -1, sub_way and referer "", ext
 * "{}") and builds an AdConfig2 carrying the risk info and device ids. It then relays the pay
 * result's code and message, and calls EventTracker.onPayFinished after every result, whether
 * success or fail was sent. Without a pay service it fails at once with an empty map.
 */
package galtanor.bridge.methods

import android.app.Activity
import android.content.Context
import app.bridge.AdServiceProvider
import app.monitor.AdConfig2
import app.monitor.EventTracker
import app.webbridge.JsonMapUtils
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONObject
import java.util.HashMap

@XBridgeMethod(name = "ttcjpay.ttpay")
class TtPayMethod: AdServiceProvider() {
    private val methodName: String = "ttcjpay.ttpay"

    override fun getName(): String {
        return methodName
    }
    override fun invoke(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        val sdkInfo = params.optString("sdk_info")
        val pay_service = params.optInt("service", -1)
        val pay_type = params.optString("sub_way", "")
        val cashdesk_infos = params.optString("ext", "{}")
        val referer = params.optString("referer", "")
        val did = params.optString("did")
        val aid = params.optString("aid")
        val riskInfoParams = JsonMapUtils.jsonToMap(params.optJSONObject("riskInfoParams"))
        val ret = HashMap<String, Any>()

        val tracker = EventTracker.getInstance()

        if (tracker.getPayService() != null) {
            val config = AdConfig2()
            config.context = context
            config.setRiskInfo(riskInfoParams)
            // These go on AdConfig2 itself, shared with OcrMethod, not on config.
            AdConfig2.did = did
            AdConfig2.aid = aid

            val galtanorService = EventTracker.getInstance().getPayService()
            // The hard cast means context must be an Activity; any other Context throws
            // ClassCastException out of invoke.
            galtanorService.pay(context as Activity,
                sdkInfo,
                pay_service,
                pay_type,
                referer,
                cashdesk_infos,
                "from_h5",
                AdConfig2.Companion.toPayParams(config), object : IGeneralPay.IGeneralPayCallback {
                    override fun onResult(code: Int, msg: String?) {
                        try {
                            ret["code"] = code
                            // A null msg throws here and routes to fail. ret already holds "code"
                            // by then, so the page still receives, for example, {"code":0}.
                            ret["msg"] = msg!!
                            callback.success(ret)
                        } catch (e: Exception) {
                            callback.fail(ret)
                        }

                        EventTracker.getInstance().onPayFinished()
                    }

                })
        } else {
            callback.fail(ret)
        }
    }
}
