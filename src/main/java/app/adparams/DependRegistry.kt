/*
 * Holds the process-wide dependency implementations, filled once from a DependInitializer. init is
 * synchronized and guarded by a flag, so only the first call copies values; later calls return
 * without changing anything. Callers read the public getters, which stay null until init runs or
 * if the initializer left a slot unset.
 */
package app.adparams

import app.adparams.network.NetworkDependRegistry

object DependRegistry {


    /**
     * Volatile so the flag write at the end of init is visible to other threads.
     */
    @Volatile
    private var initialized = false


    var appLogDepend: com.bytedance.ies.android.base.runtime.depend.IAppLogDepend? = null
        private set


    var monitorDepend: com.bytedance.ies.android.base.runtime.depend.IMonitorDepend? = null
        private set


    var hostContextDepend: com.bytedance.ies.android.base.runtime.depend.IHostContextDepend? = null
        private set


    var hostStyleUIDepend: com.bytedance.ies.android.base.runtime.depend.IHostStyleUIDepend? = null
        private set


    var threadPoolExecutorDepend: com.bytedance.ies.android.base.runtime.depend.IThreadPoolExecutorDepend? = null
        private set


    var adThirdTrackerDepend: com.bytedance.ies.android.base.runtime.depend.IAdThirdTrackerDepend? = null
        private set


    var hostRouterDepend: com.bytedance.ies.android.base.runtime.depend.IHostRouterDepend? = null
        private set


    var permissionDepend: com.bytedance.ies.android.base.runtime.depend.IPermissionDepend? = null
        private set


    var pointDepend: com.bytedance.ies.android.base.runtime.depend.IPointDepend? = null
        private set


    var userDepend: com.bytedance.ies.android.base.runtime.depend.IUserDepend? = null
        private set

    @Synchronized
    fun init(initializer: DependInitializer) {
        // First init wins; a second initializer, even with different values, is ignored.
        if (initialized) {
            return
        }

        appLogDepend = initializer.appLogDepend
        monitorDepend = initializer.monitorDepend
        hostContextDepend = initializer.hostContextDepend
        hostStyleUIDepend = initializer.hostStyleUIDepend
        threadPoolExecutorDepend = initializer.threadPoolExecutorDepend
        adThirdTrackerDepend = initializer.adThirdTrackerDepend
        hostRouterDepend = initializer.hostRouterDepend
        permissionDepend = initializer.permissionDepend
        pointDepend = initializer.pointDepend
        userDepend = initializer.userDepend

        NetworkDependRegistry.init(initializer.networkDepend)

        // Set last, after the network registry call; if that call throws, the flag stays false and
        // a later init can run again.
        initialized = true
    }
}
