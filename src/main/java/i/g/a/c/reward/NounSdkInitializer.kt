/*
 * Forwards the config and optional listener unchanged to SdkInitializer.initialize.
 */
package i.g.a.c.reward

import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig

object NounSdkInitializer {
    fun init(config: NounSdkConfig, listener: NounSDK.InitListener?) {
        SdkInitializer.initialize(config, listener)
    }
}
