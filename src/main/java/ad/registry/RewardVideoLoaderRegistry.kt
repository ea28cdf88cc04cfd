package ad.registry

import android.app.Activity
import android.content.Context
import ad.rewardvideo.RewardVideoLoadCallback
import ad.rewardvideo.RewardVideoShowListener

/**
 * Hands out the reward video loader of a slot: made by the factory registered for its slot id,
 * else by the default factory. Without either, the loader fails each load and show.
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
        (factories[rit] ?: defaultFactory)?.invoke(context) ?: NoLoader

    private object NoLoader : Loader {
        override fun load(rit: String, context: Context, extParams: Map<String, String>, callback: RewardVideoLoadCallback) {
            callback.onLoadFail(-1, "no reward video loader for $rit")
        }

        override fun show(rit: String, activity: Activity?, listener: RewardVideoShowListener) {
            listener.onShowFail(-1, "no reward video loader for $rit", false)
        }
    }

    companion object {
        @JvmStatic
        val instance = RewardVideoLoaderRegistry()
    }
}
