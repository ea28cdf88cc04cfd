/*
 * Hands out one cached RewardProvider per config key. The implementation is chosen from the ad SDK
 * type at the first request for a key and kept for later requests, even if the type changes. A
 * null or empty key gets a new NoneRewardProvider each time, and that provider is never cached.
 */
package reward.fallback

import android.content.Context
import android.text.TextUtils
import app.ui.reward.RewardProvider
import app.reward.ad.RedRewardAd
import app.reward.ad.RewardVideoAd
import app.reward.ad.RewardVideoAdLoader
import app.reward.ad.RewardVideoLoader
import app.reward.network.RewardState
import com.alralin.nounsdk.api.utils.AdSdkType
import com.alralin.nounsdk.api.utils.AdTypeUtils
import java.util.concurrent.ConcurrentHashMap

object AdConfigRegistry {
    private val configCache = ConcurrentHashMap<String, RewardProvider>()

    private fun createConfig(pIdConfigKey: String): RewardProvider {
        val adType = AdTypeUtils.getAdType()
        return when {
            adType === AdSdkType.MEDIATION -> {
                RewardVideoLoader(pIdConfigKey, RewardState.adCallback)
            }
            adType === AdSdkType.OPPO -> {
                RedRewardAd(pIdConfigKey, RewardState.adCallback)
            }
            adType === AdSdkType.OPEN -> {
                RewardVideoAdLoader(pIdConfigKey, RewardState.adCallback)
            }
            adType === AdSdkType.OHAYOO -> {
                RewardVideoAd(pIdConfigKey, RewardState.adCallback)
            }
            else -> {
                // Unrecognized SDK types still get a provider, and it is cached like the others.
                NoneRewardProvider(pIdConfigKey)
            }
        }
    }

    fun getConfig(context: Context, pIdConfigKey: String?): RewardProvider {
        if (TextUtils.isEmpty(pIdConfigKey)) {
            return NoneRewardProvider(pIdConfigKey)
        }
        var provider = configCache[pIdConfigKey!!]
        if (provider == null) {
            provider = createConfig(pIdConfigKey)
            configCache[pIdConfigKey] = provider
        }
        // Runs on cached providers too, so each call passes the current context to the shared
        // instance.
        provider.attachContext(context)
        return provider
    }
}
