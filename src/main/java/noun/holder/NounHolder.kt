/*
 * Starts the reward SDK with fixed ids and keeps the outcome of its init callback in process-wide
 * fields. It also supplies the drama tab fragment and checks the network. init builds the config
 * and hands it to NounSDK, and NounSDK reports the result through InitCallback. The public setters
 * write the same fields, so whichever writes last wins.
 */
package noun.holder

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.support.v4.app.Fragment
import com.alralin.nounsdk.api.AbsDramaTabProvider
import com.alralin.nounsdk.api.EcpmInfo
import com.alralin.nounsdk.api.IEcpmCallback
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig
import unnamed.TestFragment

object NounHolder {
    // The partner's app id. The reward SDK sends it as a number; this build's is the analytics app id
    // that res/values/gamesdk.xml's lg_app_id gives the game SDK.
    private val appKey = "600001"
    private val sdkId = "YOUR_SDK_ID"
    private val wechatAppId = "YOUR_WECHAT_APP_ID"
    /**
     * This evaluates to "SDK_Setting_YOUR_SDK_ID.json" because it is derived from sdkId.
     */
    private val settingFileName = "SDK_Setting_$sdkId.json"
    private val debugMode = false

    private var initialized = false
    private var initCode = 0
    private var initMessage = ""

    private val tag = "NounHolder"

    fun init(context: Context) {
        val config = NounSdkConfig(
            context,
            sdkId,
            appKey,
            wechatAppId,
            settingFileName,
            mapOf("app_privacy_policy" to true),
            DramaTabProvider()
        )
        config.debug = debugMode
        // Nothing here waits for the result. The fields stay false, 0 and "" until InitCallback
        // runs.
        NounSDK.init(config, InitCallback())
    }

    fun isInitialized(): Boolean = initialized

    fun getInitCode(): Int = initCode

    fun getInitMessage(): String = initMessage

    fun setInitialized(value: Boolean) {
        initialized = value
    }

    fun setInitCode(value: Int) {
        initCode = value
    }

    fun setInitMessage(value: String) {
        initMessage = value
    }

    /**
     * Returns true as soon as any network is connected or still connecting. Any exception, such as
     * a missing service or a failed cast, gives false.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfos = cm.allNetworkInfo
            for (info in networkInfos) {
                if (info.state == NetworkInfo.State.CONNECTED || info.state == NetworkInfo.State.CONNECTING) {
                    return true
                }
            }
        } catch (ignored: Throwable) {
        }
        return false
    }

    class DramaTabProvider : AbsDramaTabProvider() {
        override fun createFragment(): Fragment? {
            // Each call returns a new fragment, so no instance is reused.
            return TestFragment()
        }
    }

    class InitCallback : NounSDK.InitListener {
        override fun onInitComplete(isSuccess: Boolean, code: Int, message: String?) {
            // This is set even on failure, so it means a result has arrived, not that init
            // succeeded. An initCode of 0 after this marks success.
            initialized = true
            if (isSuccess) {
                // The ecpm callback is registered only on success, and nothing is registered if
                // nounService() returns null.
                NounSDK.nounService()?.registerEcpmCallback(EcpmCallback())
                initCode = 0
                initMessage = ""
            } else {
                initCode = code
                // A null message from the SDK becomes the fixed failure text.
                initMessage = message ?: "初始化失败"
            }
        }

        class EcpmCallback : IEcpmCallback {
            override fun onEcpm(ecpmInfo: EcpmInfo) {
                "ecpm: $ecpmInfo"
            }
        }
    }
}
