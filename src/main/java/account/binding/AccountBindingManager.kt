/*
 * Tracks which logged-in uid has been checked for binding and tells listeners when a check starts
 * and ends. On login with a new positive uid, onAccountRefresh notifies onBindStart, queries
 * BindingCallbacks, and notifies onBindEnd when a matching reply arrives. A uid of zero or less,
 * or a logout, resets the state and notifies onBindEnd at once.
 */
package account.binding

import ads.manager.AlveNixConfigManager
import com.bytedance.ug.sdk.alvenix.utils.Logger

object AccountBindingManager {

    private val listeners = ArrayList<BindingListener>()

    private var syncing = false
    private var binding = false
    private var boundAccountId : Long = 0

    fun addListener(listener: BindingListener) {
        listeners.add(listener)
    }

    private fun checkBinding(function: (Boolean) -> Unit) {
        BindingCallbacks.queryBinding(this.boundAccountId.toString()) { success, key ->
            if (key == boundAccountId.toString()) {
                function(success)
            }
        }
    }

    fun onAccountRefresh(isLogin: Boolean) {
        if (isLogin && AlveNixConfigManager.getInstance().uid > 0) {
            // A refresh with the same uid does nothing, so it does not query again.
            if (boundAccountId != AlveNixConfigManager.getInstance().uid) {
                boundAccountId = AlveNixConfigManager.getInstance().uid
                syncing = false
                binding = true
                Logger.d("AccountBindingManager", "onAccountRefresh login, notify onBindStart")
                for (listener in listeners) {
                    listener.onBindStart()
                }
                checkBinding {
                    // syncing takes the query's success flag.
                    syncing = it
                    binding = false
                    Logger.d("AccountBindingManager", "onAccountRefresh binding finish, notify onBindEnd")
                    for (listener in listeners) {
                        listener.onBindEnd()
                    }
                }
            }
        } else {
            boundAccountId = 0
            binding = false
            syncing = false
            Logger.d("AccountBindingManager", "onAccountRefresh not login, notify onBindEnd")
            for (listener in listeners) {
                listener.onBindEnd()
            }
        }
    }

}
