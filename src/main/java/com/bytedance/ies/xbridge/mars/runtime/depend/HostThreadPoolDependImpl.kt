/*
 * Supplies the bridge's executor for normal work by asking the YlhLogger service registered in
 * OneKitApp for its IO executor named h5_network.
 */
package com.bytedance.ies.xbridge.mars.runtime.depend

import com.bytedance.ies.xbridge.base.runtime.depend.IHostThreadPoolExecutorDepend
import onekit.runtime.core.OneKitApp
import onekit.runtime.core.service.YlhLogger
import java.util.concurrent.ExecutorService

class HostThreadPoolDependImpl : IHostThreadPoolExecutorDepend {

    override fun getNormalThreadExecutor(): ExecutorService {
        return OneKitApp.get(YlhLogger::class.java).getIOExcutor("h5_network")
    }

}
