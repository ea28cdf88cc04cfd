/*
 * Stand-in for the xbridge base runtime (com.bytedance.ies.xbridge.base.runtime.depend.XBaseRuntime,
 * can't be had): the host context and log depends the host installs, globally (INSTANCE) or handed to
 * a page through its context provider.
 */
package com.bytedance.ies.xbridge.base.runtime.depend

class XBaseRuntime {
    var hostContextDepend: IHostContextDepend? = null
    var hostLogDepend: IHostLogDepend? = null

    companion object {
        @JvmField
        var INSTANCE: XBaseRuntime? = null
    }
}
