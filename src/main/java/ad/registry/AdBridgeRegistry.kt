package ad.registry

import app.reward.ad.AdBridge
import app.reward.ad.MediationAdProvider
import app.reward.network.RewardState
import com.alralin.nounsdk.api.utils.AdSdkType
import com.alralin.nounsdk.api.utils.AdTypeUtils
import com.bytedance.alralin.ad.DrawHolder
import com.bytedance.alralin.ad.MediationAdLoader

/**
 * The ad bridges the reward SDK's ad config loads express, banner, screen and splash ads through:
 * the one registered for a slot id, else one made for the slot for the ad SDK in the build and kept
 * (as reward/fallback/AdProviderRegistry does; that file stays out of the build with the OPPO SDK's
 * loader, whose SDK this build does not bundle); null for an empty slot id or no known ad SDK.
 */
class AdBridgeRegistry {
    private val bridges = HashMap<String, AdBridge>()

    fun register(rit: String, bridge: AdBridge) {
        bridges[rit] = bridge
    }

    @Synchronized
    fun get(rit: String?): AdBridge? {
        if (rit.isNullOrEmpty()) {
            return null
        }
        return bridges[rit] ?: createBridge()?.also { bridges[rit] = it }
    }

    private fun createBridge(): AdBridge? {
        val context = RewardState.context ?: return null
        return when (AdTypeUtils.getAdType()) {
            AdSdkType.MEDIATION -> MediationAdLoader(context)
            AdSdkType.OHAYOO -> MediationAdProvider(context)
            AdSdkType.OPEN -> DrawHolder(context)
            else -> null
        }
    }

    companion object {
        @JvmStatic
        val instance = AdBridgeRegistry()
    }
}
