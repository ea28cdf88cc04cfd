package ad.splash

import ad.registry.AdBridgeRegistry
import android.app.Activity
import app.boot.AdConfigList
import app.boot.BootSettingsEntity
import app.boot.BootSettingsManager
import app.boot.SettingsEntity
import app.boot.SettingsManager
import app.boot.SplashAdConfig
import app.boot.SwitchConfigs
import app.reward.ad.AdBridge
import com.alralin.nounsdk.api.ISplashAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAd
import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAdLoadCallback
import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAdShowCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The cold-start splash ad: with the switch on and a slot id in the settings, SplashAdManager loads
 * through the ad config's bridge for that slot, shows the ad and reports show and skip; with the
 * switch off it fails with "settings" and loads nothing.
 */
@RunWith(RobolectricTestRunner::class)
class SplashAdManagerTest {
    private val loads = ArrayList<String>()
    private val events = ArrayList<String>()

    private val bridge = object : AdBridge() {
        override fun loadSplashAd(context: Activity, rit: String, userData: Map<String, String>, timeout: Long,
                                  imageWidth: Int, imageHeight: Int, callback: ISplashAdLoadCallback) {
            loads.add("$rit/$timeout")
            callback.onLoadSuccess(object : ISplashAd {
                var shown: ISplashAdShowCallback? = null
                override fun show(activity: Activity) {
                    shown?.onShow()
                    shown?.onClose(ISplashAdShowCallback.CloseType.SKIP)
                }
                override fun setListener(callback: ISplashAdShowCallback) { shown = callback }
                override fun destroy() {}
            })
        }
    }

    private val callback = object : ISplashAdCallback {
        override fun onShow() { events.add("show") }
        override fun onClick() { events.add("click") }
        override fun onClose(reason: Int) { events.add("close:$reason") }
        override fun onFail(reason: Int) { events.add("fail:$reason") }
    }

    private fun settings(enabled: Boolean) {
        set(SettingsManager::class.java, SettingsEntity(
            switchConfigs = SwitchConfigs(splashAdEnable = enabled),
            adConfigList = AdConfigList(splashAdConfig = SplashAdConfig(rit = "887001", loadTimeout = 2500))
        ))
        set(BootSettingsManager::class.java, BootSettingsEntity(switchConfigs = SwitchConfigs(isSplashAdEnable = true)))
        AdBridgeRegistry.instance.register("887001", bridge)
    }

    @After
    fun tearDown() {
        set(SettingsManager::class.java, SettingsEntity())
        set(BootSettingsManager::class.java, BootSettingsEntity())
    }

    /** The settings arrive from the settings fetch, which keeps their setter private. */
    private fun set(holder: Class<*>, value: Any) {
        holder.getDeclaredField("settings").apply { isAccessible = true }.set(null, value)
    }


    @Test
    fun coldStartLoadsThroughTheSlotsBridgeAndReportsShowAndSkip() {
        settings(enabled = true)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        SplashAdManager.showSplashAd(activity, callback, null)

        assertEquals(listOf("887001/2500"), loads)
        assertEquals(listOf("show", "close:1"), events)
    }

    @Test
    fun switchedOffFailsWithoutLoading() {
        settings(enabled = false)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        SplashAdManager.showSplashAd(activity, callback, null)

        assertEquals(emptyList<String>(), loads)
        assertEquals(listOf("fail:2"), events)
    }
}
