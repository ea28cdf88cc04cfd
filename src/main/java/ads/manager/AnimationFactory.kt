package ads.manager

import com.airbnb.lottie.LottieCompositionFactory
import com.bytedance.ug.sdk.alvenix.utils.Logger

/**
 * Parses the float pendant's Lottie animations ahead of their first use (AlveNixSdk.init), so the
 * pendant finds them in Lottie's cache instead of parsing the asset while the page is drawn.
 */
object AnimationFactory {

    private val PENDANT_ANIMATIONS = listOf("home_feed_coin_loading_lottie.json", "home_feed_coin_open_lottie.json")

    @Volatile
    private var created = false

    fun preCreate() {
        if (created) {
            return
        }
        val context = AlveNixConfigManager.getInstance().context ?: return
        created = true
        for (asset in PENDANT_ANIMATIONS) {
            LottieCompositionFactory.fromAsset(context, asset)
                .addFailureListener { Logger.d("AnimationFactory", "preCreate $asset failed: ${it.message}") }
        }
    }
}
