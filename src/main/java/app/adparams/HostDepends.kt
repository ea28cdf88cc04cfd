package app.adparams

import android.content.Context
import com.bytedance.applog.AppLog
import com.bytedance.applog.Level
import com.bytedance.ies.android.base.runtime.depend.IAppLogDepend
import com.bytedance.ies.android.base.runtime.depend.IThreadPoolExecutorDepend
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The host's dependencies handed to the ad runtime (DependRegistry) at start: its IO executor and
 * its event log's common query parameters.
 */
object HostDepends {
    private val ioExecutor: Executor by lazy { Executors.newCachedThreadPool() }

    fun register(context: Context) {
        val appContext = context.applicationContext
        DependInitializer.newInstance()
            .withThreadPoolExecutor(object : IThreadPoolExecutorDepend {
                override fun getIOThreadExecutor(): Executor = ioExecutor
            })
            .withAppLog(object : IAppLogDepend {
                override fun appendCommonParams(url: StringBuilder, isApi: Boolean) {
                    val withParams = AppLog.addNetCommonParams(appContext, url.toString(), isApi, Level.L1)
                    url.setLength(0)
                    url.append(withParams)
                }
            })
            .register()
    }
}
