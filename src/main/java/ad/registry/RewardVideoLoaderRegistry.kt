package ad.registry

import android.app.Activity
import android.content.Context
import ad.rewardvideo.RewardVideoLoadCallback
import ad.rewardvideo.RewardVideoShowListener
import app.reward.ad.RewardVideoAd
import app.reward.ad.RewardVideoAdLoader
import app.reward.ad.RewardVideoLoader
import app.reward.network.RewardState
import app.ui.reward.RewardProvider
import com.alralin.nounsdk.api.utils.AdSdkType
import com.alralin.nounsdk.api.utils.AdTypeUtils
import reward.fallback.NoneRewardProvider
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands out the reward video loader of a slot: made by the factory registered for its slot id,
 * else by the default factory. Without either, the slot's reward video provider of the ad SDK in
 * use, one a slot, as reward/fallback/AdConfigRegistry hands them out (that file stays out of the
 * build: its OPPO branch needs RedRewardAd, which needs the OPPO SDK's TTVfNative).
 */
class RewardVideoLoaderRegistry {

    interface Loader {
        fun load(rit: String, context: Context, extParams: Map<String, String>, callback: RewardVideoLoadCallback)

        fun show(rit: String, activity: Activity?, listener: RewardVideoShowListener)
    }

    private val factories = HashMap<String, (Context) -> Loader>()
    var defaultFactory: ((Context) -> Loader)? = null

    fun register(rit: String, factory: (Context) -> Loader) {
        factories[rit] = factory
    }

    fun get(context: Context, rit: String): Loader =
        (factories[rit] ?: defaultFactory)?.invoke(context) ?: ProviderLoader(provider(context, rit))

    private val providers = ConcurrentHashMap<String, RewardProvider>()

    /** Kept per slot, so the ad a load brings is there for the show; the type is read at its first use. */
    private fun provider(context: Context, rit: String): RewardProvider {
        val provider = providers.getOrPut(rit) {
            when (AdTypeUtils.getAdType()) {
                AdSdkType.MEDIATION -> RewardVideoLoader(rit, RewardState.adCallback)
                AdSdkType.OPEN -> RewardVideoAdLoader(rit, RewardState.adCallback)
                AdSdkType.OHAYOO -> RewardVideoAd(rit, RewardState.adCallback)
                else -> NoneRewardProvider(rit)
            }
        }
        provider.attachContext(context)
        return provider
    }

    private class ProviderLoader(private val provider: RewardProvider) : Loader {
        override fun load(rit: String, context: Context, extParams: Map<String, String>, callback: RewardVideoLoadCallback) {
            provider.load(rit, context, extParams, callback)
        }

        override fun show(rit: String, activity: Activity?, listener: RewardVideoShowListener) {
            provider.show(rit, activity, listener)
        }
    }

    companion object {
        @JvmStatic
        val instance = RewardVideoLoaderRegistry()
    }
}
