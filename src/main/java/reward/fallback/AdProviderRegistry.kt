/*
 * Caches one AdBridge per config key, built for the current ad SDK type on the first request. A
 * null or empty key, or a type with no matching loader, yields null and caches nothing, so the
 * next call for that key tries again. Building any loader needs RewardState.context to be set, or
 * the !! throws.
 */
package reward.fallback

import android.text.TextUtils
import app.reward.ad.AdBridge
import app.reward.ad.MediationAdProvider
import app.reward.ad.TtAdLoader
import app.reward.network.RewardState
import com.bytedance.alralin.ad.DrawHolder
import com.bytedance.alralin.ad.MediationAdLoader
import com.alralin.nounsdk.api.utils.AdSdkType
import com.alralin.nounsdk.api.utils.AdTypeUtils
import java.util.concurrent.ConcurrentHashMap

object AdProviderRegistry {
    private val providerCache = ConcurrentHashMap<String, AdBridge>()

    private fun createAdProvider(): AdBridge? {
        return when (AdTypeUtils.getAdType()) {
            AdSdkType.OPPO -> {
                TtAdLoader(RewardState.context!!)
            }
            AdSdkType.OPEN -> {
                DrawHolder(RewardState.context!!)
            }
            AdSdkType.MEDIATION -> {
                MediationAdLoader(RewardState.context!!)
            }
            AdSdkType.OHAYOO -> {
                MediationAdProvider(RewardState.context!!)
            }
            else -> {
                null
            }
        }
    }

    fun getAdProvider(pIdConfigKey: String?): AdBridge? {
        if (pIdConfigKey == null || TextUtils.isEmpty(pIdConfigKey)) {
            return null
        }
        var provider = providerCache[pIdConfigKey]
        if (provider == null) {
            provider = createAdProvider() ?: return null
            providerCache[pIdConfigKey] = provider
        }
        return provider
    }
}
