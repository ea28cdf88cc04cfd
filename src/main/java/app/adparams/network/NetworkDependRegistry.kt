package app.adparams.network

import com.bytedance.ies.android.base.runtime.depend.INetworkDepend

/**
 * Holds the host's network dependency that DependRegistry.init hands over; it stays null until
 * then, and also when the initializer left it unset.
 */
object NetworkDependRegistry {

    @Volatile
    var networkDepend: INetworkDepend? = null
        private set

    fun init(depend: INetworkDepend?) {
        networkDepend = depend
    }
}
