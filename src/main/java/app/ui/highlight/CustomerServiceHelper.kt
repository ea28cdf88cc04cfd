/*
 * Opens customer-service and other pages inside the payment H5 container. openCustomerService
 * first asks the gateway for a chat link and opens it only on a successful reply. openJumpUrl adds
 * fixed query parameters to a known url and opens it directly. Both end in startH5, which passes
 * the url and the host info built from the optional AdConfig2 to the registered H5 service.
 */
package app.ui.highlight

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.Toast
import app.monitor.AdConfig2
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.alralin.nounsdk.noun_lite.R
import i.g.a.c.callback.HttpClient
import i.g.a.c.callback.JsonCallback
import cashier.util.UrlConfig
import org.json.JSONObject

object CustomerServiceHelper {
    /**
     * Every code counts as valid except 13.
     */
    @JvmStatic
    fun isValidCode(code: Int): Boolean = code != 13

    @JvmStatic
    fun openCustomerService(context: Context, adConfig: AdConfig2?) {
        val finalUrl = UrlConfig.baseUrl() + "/gateway-u/"
        val params = UrlConfig.buildParams("tp.customer.get_link_chat_url", JSONObject().toString(), adConfig?.merchantId, adConfig?.appId)
        val headers = UrlConfig.buildHeaders(finalUrl, "tp.customer.get_link_chat_url", HashMap<String, String>())
        HttpClient.post(finalUrl, params, headers, object : JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                var responseObj: JSONObject? = if (json != null) json.optJSONObject("response") else null
                val sign = if (json != null) json.optString("sign") else ""
                var code = if (responseObj != null) responseObj!!.optString("code") else ""
                var msg = if (responseObj != null) responseObj!!.optString("msg") else ""
                var link = if (responseObj != null) responseObj.optString("link_chat_url") else ""
                // The page opens only when response.code is UM0000, the link is non-empty and the
                // context is an Activity that is not finishing. Any other successful reply is
                // dropped without feedback.
                if (code == "UM0000" && !link.isNullOrEmpty() && context is Activity && !(context as Activity).isFinishing) {
                    startH5(context, link!!, adConfig)
                }
            }

            // A network-error toast is shown only for an Activity that is still alive, so a
            // finishing screen or a non-Activity context gets nothing.
            override fun onFailure(json: JSONObject?) {
                if (context is Activity && !context.isFinishing) {
                    Toast.makeText(context, context.getString(R.string.cj_pay_network_error2), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    @JvmStatic
    fun openJumpUrl(context: Context, jumpUrl: String, adConfig: AdConfig2?) {
        val uriBuilder = Uri.parse(jumpUrl).buildUpon()
        // appendQueryParameter adds rather than replaces, so a jumpUrl that already has service or
        // source ends up carrying both values.
        uriBuilder.appendQueryParameter("service", "120")
        uriBuilder.appendQueryParameter("source", "sdk")
        val full = uriBuilder.toString()
        startH5(context, full, adConfig)
    }

    @JvmStatic
    private fun startH5(context: Context, url: String, adConfig: AdConfig2?) {
        val iService = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
        // If no ICJPayH5Service is registered, the url is not opened and nothing is reported.
        if (iService != null) {
            iService!!.startH5(H5ParamBuilder().setContext(context).setUrl(url).setHostInfo(AdConfig2.toHostInfo(adConfig)))
        }
    }

}
