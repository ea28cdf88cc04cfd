/*
 * Supplies the payment SDK with its settings: relative order endpoint paths, the host, the network
 * adapter, event forwarding and device identifiers. BradeTiaHelper.init hands an instance to the
 * SDK, and every property getter computes its value again on each read.
 */
package bradetia.sdk

import android.util.Pair
import app.common.EventLogger
import app.net2.NounNetworkHelper
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.alralin.bradetia.BradeTiaConfig
import com.alralin.bradetia.IEMNetWork
import org.json.JSONObject

class BradeTiaConfigImpl : BradeTiaConfig {
    override val url4CreateOrder: String
        get() = "/sp/api/combo/create_order"

    override val url4QueryOrder: String
        get() = "/sp/api/combo/query_order"

    override val appId: String
        get() {
            return "YOUR_APP_ID"
        }

    override fun onNetWorkInject(): IEMNetWork {
        // A new adapter is built on each call, so calls share no adapter state.
        return BradeTiaNetworkImpl()
    }

    override fun onHost(): String {
        // An empty path gives the bare base API URL from the shared network helper.
        return NounNetworkHelper.buildApiUrl("")
    }

    override fun onPpeOrBoe(): Pair<Int, String>? {
        return null
    }

    override val riskInfo: Map<String, String>?
        get() = null

    override fun onEventSender(eventName: String?, params: JSONObject?) {
        // Events with no name are dropped, while params may still be passed on as null.
        if (eventName != null) {
            EventLogger.logEvent(eventName, params)
        }
    }

    override val did: String get() = AppLogProxy.did

    override val iId: String get() = AppLogProxy.installId
}
