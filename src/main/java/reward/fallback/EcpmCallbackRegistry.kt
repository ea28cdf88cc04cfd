/*
 * Keeps a list of eCPM listeners without duplicates, judged by equals. Each listener is called in
 * registration order when a non-null EcpmInfo arrives; a null EcpmInfo notifies no one.
 */
package reward.fallback

import com.bytedance.alralin.reward.api.EcpmInfo
import com.bytedance.alralin.reward.api.IShowEcpmCallback

object EcpmCallbackRegistry {

    private val callbacks = ArrayList<IShowEcpmCallback>()

    fun notifyShowEcpm(ecpmInfo: EcpmInfo?) {
        if (callbacks.isEmpty()) {
            return
        }
        if (ecpmInfo != null) {
            for (call: IShowEcpmCallback in callbacks) {
                call.onShowEcpm(ecpmInfo)
            }
        }
    }

    fun addCallback(callback: IShowEcpmCallback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun removeCallback(callback: IShowEcpmCallback) {
        callbacks.remove(callback)
    }

}
