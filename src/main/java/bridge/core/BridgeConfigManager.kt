/*
 * Builds the bridge configuration once, on first access, preferring the one supplied by a
 * BridgeService found through ServiceLocator.
 */
package bridge.core

import com.bytedance.sdk.bridge.api.BridgeService
import app.servicelocator.ServiceLocator

object BridgeConfigManager {

    private val isDebug = false
    private val bridgeTag = "nativeapp"
    private val supportAsync = true

    private val bridgeService: BridgeService? = ServiceLocator.get(BridgeService::class.java)

    /**
     * The fallback logs errors without throwing them, with sticky and strict mode off since
     * isDebug is false.
     */
    val config: BridgeConfig

    init {
        // Fall back to a default configuration when no service supplies one
        config = bridgeService?.initBridgeConfig() ?: BridgeConfig.Builder()
            .setSticky(isDebug)
            .setTag(bridgeTag)
            .setLogErrors(true)
            .setThrowErrors(false)
            .setStrictMode(false)
            .build()
    }
}
