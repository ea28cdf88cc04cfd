package ad.registry

import app.reward.ad.AdBridge

/**
 * The ad bridges the reward SDK's ad config loads express, banner, screen and splash ads through:
 * the one registered for a slot id, else the default one; null when none is registered.
 */
class AdBridgeRegistry {
    private val bridges = HashMap<String, AdBridge>()
    var defaultBridge: AdBridge? = null

    fun register(rit: String, bridge: AdBridge) {
        bridges[rit] = bridge
    }

    fun get(rit: String?): AdBridge? = bridges[rit] ?: defaultBridge

    companion object {
        @JvmStatic
        val instance = AdBridgeRegistry()
    }
}
