/*
 * Answers the alvenixAppCommonParams bridge call by collecting host-side values into one
 * string-to-string map for the calling web page. It needs a BrowserPage from the bridge's context
 * provider; if the provider or the page is null, control falls through to the failure at the end.
 * Nested data is sent as JSON text, and missing sources become empty strings rather than absent
 * keys.
 */
package unnamed

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.Logger
import app.adcache.SettingsManager as AlveNixSettingsManager
import ads.manager.AlveNixConfigManager
import i.g.a.c.browser.BrowserPage
import org.json.JSONObject

class AppCommonParamsMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        // The provider and the page must both be non-null. The return after onSuccess stops the
        // failure below from also firing.
        this.contextProviderFactory?.let { provider ->
            provider.provideInstance(BrowserPage::class.java)?.let { page ->
                val paramsMap = mutableMapOf<String, String>().apply {
                    // The config manager writes its common parameters straight into this map. Any
                    // key assigned later in this method replaces a value of the same name.
                    AlveNixConfigManager.getInstance().fillCommonParams(this, false)
                }

                AlveNixConfigManager.getInstance().getCommonHeaders()?.let { headers ->
                    paramsMap["alralin_headers"] = JSONObject(headers).toString()
                }

                // A null commonParams on the page stats becomes an empty string, so the key is
                // always present.
                paramsMap["alralin_webview_common_params"] = page.getPageStats().commonParams?.toString() ?: ""

                paramsMap["alralin_init_data"] = AlveNixSettingsManager.getSettingsData()?.toString() ?: ""

                // Attachment and visibility are sent as one serialised JSON object under a single
                // key, not as separate entries.
                paramsMap["page_status"] = JSONObject().apply {
                    put("page_is_attach", page.isAttached())
                    put("page_visibility", page.getVisibilityState())
                }.toString()

                paramsMap["alralin_key_info"] = AlveNixConfigManager.getInstance().abKeyInfo

                // getUserInfo is called once per field. If there is no user, avatar_url and
                // nickname are sent as empty strings instead of being left out.
                paramsMap["alralin_user_info"] = JSONObject().apply {
                    put("avatar_url", AlveNixConfigManager.getInstance().getUserInfo()?.avatar ?: "")
                    put("nickname", AlveNixConfigManager.getInstance().getUserInfo()?.nickName ?: "")
                }.toString()

                // The collected parameters are returned directly as the response data
                onSuccess(callback, paramsMap as MutableMap<String, Any?>, "success")
                return
            }
        }

        onFailure(callback, 0, "page not provided in host")
    }

    override fun getName(): String {
        return "alvenixAppCommonParams"
    }
}
