/*
 * Uploads event JSON to the cashier event endpoint without waiting for or using the reply. The url
 * starts from UrlConfig's base, unless a host domain is configured, in which case that domain is
 * passed through BackendSwitch.url. The params are wrapped by UrlConfig.buildParams with an empty
 * method and empty ids, and both callbacks ignore the result.
 */
package i.g.a.c.serverevent

import android.text.TextUtils
import app.config.SettingsManager
import i.g.a.c.callback.HttpClient
import i.g.a.c.callback.JsonCallback
import cashier.util.UrlConfig
import org.json.JSONObject

class ServerEventManager private constructor() {

    fun uploadEvent(params: JSONObject) {
        var url = UrlConfig.baseUrl() + "/gateway-cashier2/tp/cashier/event_upload"
        val settingsManager = SettingsManager.getInstance()
        if (!TextUtils.isEmpty(settingsManager.getHostDomain())) {
            url = app.config.BackendSwitch.url("https://${SettingsManager.getInstance().getHostDomain()}") + "/gateway-cashier2/tp/cashier/event_upload"
        }
        var content = UrlConfig.buildParams("", params.toString(), "", "")
        HttpClient.post(url, content, UrlConfig.buildHeaders(url, "", emptyMap()),object : JsonCallback {
            override fun onSuccess(json: JSONObject?) {
            }

            override fun onFailure(json: JSONObject?) {
            }
        })
    }

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ServerEventManager() }
        val instance: ServerEventManager by instanceLazy
    }
}
