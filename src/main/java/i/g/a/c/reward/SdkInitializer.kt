package i.g.a.c.reward

import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig

/**
 * Starts the drama SDK through its public entry, so the privacy gate, ad SDK and core init run in
 * their usual order.
 */
internal object SdkInitializer {
    fun initialize(config: NounSdkConfig, listener: NounSDK.InitListener?) {
        NounSDK.init(config, listener)
    }
}
