/*
 * Sets up the account SDK through SdkFacade with a config adapter, then installs the SDK's token
 * interceptor on NetClient. Nothing happens when the app context or the given config is null.
 * LoginManager.init calls this before it touches the login state manager.
 */
package app.login

import android.content.Context
import app.common.AppContext
import app.common.EventLogger
import app.net.NetClient
import app.net2.NounNetworkHelper
import app.sdk.SdkConfig
import app.sdk.SdkFacade
import com.alralin.nounsdk.api.NounSdkConfig
import org.json.JSONObject

object NounSdkInitializer {

    fun init(config: NounSdkConfig?) {
        val appContext = AppContext
        if (appContext.context == null) return
        if (config == null) return

        // The adapter's getters are evaluated on each read, so the host and the context are
        // fetched at that moment; a null wxAppId is reported as an empty string.
        SdkFacade.init(appContext.context!!, object : SdkConfig {
            override val productName: String
                get() = NounNetworkHelper.getHost()

            override val context: Context
                get() = AppContext.context!!

            override val wxAppId: String
                get() = config.wxAppId ?: ""

            override fun sendEvent(eventName: String, jsonObject: JSONObject?) {
                EventLogger.logEvent(eventName, jsonObject)
            }
        })
        // The sp and passport requests carry the session token from here on.
        NetClient.tokenInterceptor = SdkFacade.createInterceptor()
    }
}
