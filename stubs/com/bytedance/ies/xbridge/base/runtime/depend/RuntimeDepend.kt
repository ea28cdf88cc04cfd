/*
 * Stands in for the xbridge runtime's host depends holder
 * (com.bytedance.ies.xbridge.base.runtime.depend.RuntimeDepend, can't be had): the network, executor,
 * app-info and log depends the host installs, globally (instance) or per page (context provider).
 */
package com.bytedance.ies.xbridge.base.runtime.depend

class RuntimeDepend {
    var networkDepend: IHostNetworkDepend? = null
    var threadPoolExecutorDepend: IHostThreadPoolExecutorDepend? = null
    var contextDepend: IHostContextDepend? = null
    var logDepend: IHostLogDepend? = null

    companion object {
        @JvmStatic
        var instance: RuntimeDepend? = null
    }
}
