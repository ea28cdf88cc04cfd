/*
 * Calls two customer methods on the payment gateway. Both go through one helper, which builds the
 * URL, body and headers from CounterParams.Helper. Each request handle is registered with the
 * inherited DisposableBag.
 */
package app.wallet.auth

import cashier.mvp.DisposableBag
import app.ui.payment.CounterParams
import i.g.a.c.callback.HttpClient
import i.g.a.c.callback.ValueCallback2
import org.json.JSONObject

class BindAuthApi : DisposableBag() {

    /**
     * The method name is used twice: as the last segment of "/gateway-u/<method>" and inside both
     * the body and the headers. The arguments travel in the body as one JSON string.
     */
    private fun <T> requestGateway(
        args: JSONObject,
        method: String,
        callback: ValueCallback2<T>
    ) {
        val helper = CounterParams.Helper
        val url = helper.buildUrl(true, "/gateway-u/$method")
        val body = helper.buildParams(method, args.toString(), "0", "")
        add(HttpClient.post(url, body, helper.buildHeaders(url, method), callback))
    }

    /**
     * Each map entry becomes a string field of the JSON arguments.
     */
    fun <T> queryBindAuthorizeInfo(params: Map<String, String>, callback: ValueCallback2<T>) {
        requestGateway(JSONObject(params), "tp.customer.query_bind_authorize_info", callback)
    }

    fun <T> bindBytePay(params: Map<String, String>, callback: ValueCallback2<T>) {
        requestGateway(JSONObject(params), "tp.customer.bind_bytepay", callback)
    }
}
