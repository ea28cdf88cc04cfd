package pay.sdk.base.core.model

import app.ui.payment.CounterParams
import cashier.mvp.DisposableBag
import cashier.util.UrlConfig
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import i.g.a.c.callback.HttpClient
import i.g.a.c.callback.JsonCallback
import i.g.a.c.callback.ValueCallback2
import i.g.a.c.state.CounterDataHolder
import org.json.JSONObject
import pay.base.json.parser.util.JsonUtils

/**
 * Asks the cashier gateway how a trade stands (tp.cashier.trade_query). The answer's "response"
 * object becomes a [TradeQueryBean]; a missing answer or a code other than the success code is
 * a failure with the gateway's code and message.
 */
class TradeQueryModel : DisposableBag() {

    fun queryTrade(queryParams: Map<String, String>?, bizParams: JSONObject?, callback: ValueCallback2<TradeQueryBean?>) {
        val config = CounterDataHolder.adConfig
        val params = LinkedHashMap(
            UrlConfig.buildParams(METHOD, (bizParams ?: JSONObject()).toString(), config?.merchantId, config?.appId)
        )
        queryParams?.let { params.putAll(it) }
        val url = UrlConfig.getBaseUrl() + "/gateway-u/"
        HttpClient.post(url, params, CounterParams.buildHeaders(null, null), object : JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val response = data?.optJSONObject("response")
                val bean = JsonUtils.fromJsonObject(response, TradeQueryBean::class.java)
                if (bean != null && bean.code == SUCCESS) {
                    callback.onSuccess(bean)
                } else {
                    callback.onFailure(response?.optString("code") ?: "", response?.optString("msg") ?: "")
                }
            }

            override fun onFailure(data: JSONObject?) {
                callback.onFailure(data?.optString("code") ?: "", data?.optString("msg") ?: "")
            }
        })
    }

    companion object {
        const val METHOD = "tp.cashier.trade_query"
        const val SUCCESS = "CD000000"
    }
}
