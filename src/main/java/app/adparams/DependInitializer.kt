/*
 * Collects host-supplied dependency implementations through chained with-methods and hands them to
 * DependRegistry on register. Each with-method stores one implementation and returns the same
 * instance, so calls can be chained in any order; any slot left unset stays null. Setters are
 * private, so the with-methods are the only way to fill a slot. register copies the slots into the
 * registry, which accepts only its first init call, so all with-calls must come before register.
 */
package app.adparams

class DependInitializer {


    companion object {

        /**
         * Equivalent to calling the constructor, exposed as a static method for Java callers.
         */
        @JvmStatic
        fun newInstance(): DependInitializer = DependInitializer()
    }


    var hostContextDepend: com.bytedance.ies.android.base.runtime.depend.IHostContextDepend? = null
        private set


    var appLogDepend: com.bytedance.ies.android.base.runtime.depend.IAppLogDepend? = null
        private set


    var monitorDepend: com.bytedance.ies.android.base.runtime.depend.IMonitorDepend? = null
        private set


    var threadPoolExecutorDepend: com.bytedance.ies.android.base.runtime.depend.IThreadPoolExecutorDepend? =
        null
        private set


    /**
     * Unlike the other slots, this one is not kept by DependRegistry itself but passed on to
     * NetworkDependRegistry.init.
     */
    var networkDepend: com.bytedance.ies.android.base.runtime.depend.INetworkDepend? = null
        private set


    var hostStyleUIDepend: com.bytedance.ies.android.base.runtime.depend.IHostStyleUIDepend? =
        null
        private set


    var adThirdTrackerDepend: com.bytedance.ies.android.base.runtime.depend.IAdThirdTrackerDepend? =
        null
        private set


    var hostRouterDepend: com.bytedance.ies.android.base.runtime.depend.IHostRouterDepend? = null
        private set


    var permissionDepend: com.bytedance.ies.android.base.runtime.depend.IPermissionDepend? = null
        private set


    var pointDepend: com.bytedance.ies.android.base.runtime.depend.IPointDepend? = null
        private set


    var userDepend: com.bytedance.ies.android.base.runtime.depend.IUserDepend? = null
        private set


    /**
     * Calling the same with-method twice keeps only the last value; the returned receiver is this
     * same object, not a copy.
     */
    fun withAdThirdTracker(adThirdTrackerDepend: com.bytedance.ies.android.base.runtime.depend.IAdThirdTrackerDepend): DependInitializer {
        this.adThirdTrackerDepend = adThirdTrackerDepend
        return this
    }


    fun withAppLog(applogDepend: com.bytedance.ies.android.base.runtime.depend.IAppLogDepend): DependInitializer {
        this.appLogDepend = applogDepend
        return this
    }


    fun withHostContext(contextDepend: com.bytedance.ies.android.base.runtime.depend.IHostContextDepend): DependInitializer {
        this.hostContextDepend = contextDepend
        return this
    }


    fun withHostRouter(routerDepend: com.bytedance.ies.android.base.runtime.depend.IHostRouterDepend): DependInitializer {
        this.hostRouterDepend = routerDepend
        return this
    }


    fun withHostStyleUI(hostStyleUIDepend: com.bytedance.ies.android.base.runtime.depend.IHostStyleUIDepend): DependInitializer {
        this.hostStyleUIDepend = hostStyleUIDepend
        return this
    }


    fun withMonitor(monitorDepend: com.bytedance.ies.android.base.runtime.depend.IMonitorDepend): DependInitializer {
        this.monitorDepend = monitorDepend
        return this
    }


    fun withNetwork(networkDepend: com.bytedance.ies.android.base.runtime.depend.INetworkDepend): DependInitializer {
        this.networkDepend = networkDepend
        return this
    }


    fun withPermission(permissionDepend: com.bytedance.ies.android.base.runtime.depend.IPermissionDepend): DependInitializer {
        this.permissionDepend = permissionDepend
        return this
    }


    fun withPoint(depend: com.bytedance.ies.android.base.runtime.depend.IPointDepend): DependInitializer {
        this.pointDepend = depend
        return this
    }


    fun withThreadPoolExecutor(executorDepend: com.bytedance.ies.android.base.runtime.depend.IThreadPoolExecutorDepend): DependInitializer {
        this.threadPoolExecutorDepend = executorDepend
        return this
    }


    fun withUser(depend: com.bytedance.ies.android.base.runtime.depend.IUserDepend): DependInitializer {
        this.userDepend = depend
        return this
    }

    /**
     * Has no effect if DependRegistry was already initialized, even by a different initializer;
     * later slot changes on this object are not seen by the registry, which copied the values at
     * init time.
     */
    fun register() {
        DependRegistry.init(this)
    }
}
