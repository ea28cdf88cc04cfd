/*
 * Keeps one shared list of red-dot listeners and the IAlveNixService fetched in init. If init has
 * not run, the service calls are skipped through safe calls. A new listener gets any cached
 * red-dot data right away with a null scene; if there is none, the service is asked to start.
 * dispatchRedDotUpdate passes each scene update to every listener.
 */
package app.reward.network

import com.bytedance.ug.sdk.alvenix.api.IAlveNixService
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixRedDotConfig
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import org.json.JSONObject
import java.util.ArrayList

object AlveNixRedDotManager {
    /**
     * Created on the first addListener. Adding is unchecked, so a listener added twice is called
     * twice per dispatch.
     */
    private var redDotListeners: MutableList<IAlveNixRedDotConfig>? = null
    private var alveNixService: IAlveNixService? = null

    fun init() {
        alveNixService = ServiceManager.getInstance().getService(IAlveNixService::class.java)
    }

    fun addListener(listener: IAlveNixRedDotConfig) {
        if (redDotListeners == null) {
            redDotListeners = ArrayList()
        }

        redDotListeners?.add(listener)

        if (alveNixService?.redDotData != null) {
            listener.updateRedDot(null, alveNixService?.redDotData)
        } else {
            alveNixService?.startRedDot()
        }
    }

    fun dispatchRedDotUpdate(scene: String, data: JSONObject) {
        redDotListeners?.forEach { config ->
            config.updateRedDot(scene, data)
        }
    }

    fun removeListener(listener: IAlveNixRedDotConfig?) {
        if (redDotListeners == null || listener == null) return
        // Removes only one occurrence of a listener that was added more than once.
        redDotListeners?.remove(listener)
    }
}
