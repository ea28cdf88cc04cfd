package com.alralin.nounsdk.core

import com.alralin.nounsdk.api.INounService
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig
import com.alralin.nounsdk.api.ServiceManager
import com.alralin.nounsdk.api.internal.INounSdk
import com.alralin.nounsdk.api.utils.NounLogger
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The drama SDK's core. NounSdkInitHelper loads it by name and takes it from getInstance(); its
 * init keeps the host's config and starts the SDK's pieces, and once it has reported success
 * nounService() hands out the service registered for INounService.
 */
internal object NounSdkImpl : INounSdk {
    private const val TAG = "NounSdkImpl"

    /** The host's config of the running init; null before init. */
    @JvmStatic
    var config: NounSdkConfig? = null
        private set

    private val initSuccess = AtomicBoolean(false)
    private val initListeners = CopyOnWriteArrayList<NounSDK.InitListener>()

    @JvmStatic
    fun getInstance(): INounSdk = this

    override fun isInitSuccess(): Boolean = initSuccess.get()

    /** Called at once after a successful init, else with the next result. */
    override fun registerInitListener(listener: NounSDK.InitListener?) {
        if (listener == null) {
            return
        }
        if (isInitSuccess()) {
            listener.onInitComplete(true, 0, "")
        } else {
            initListeners.add(listener)
        }
    }

    override fun init(config: NounSdkConfig, listener: NounSDK.InitListener?) {
        this.config = config
        listener?.let { initListeners.add(it) }
        NounLogger.d(TAG, "init site=${config.siteId} app=${config.appId}")
        onInitResult(true, 0, "")
    }

    private fun onInitResult(success: Boolean, code: Int, message: String) {
        initSuccess.set(success)
        for (listener in initListeners) {
            listener.onInitComplete(success, code, message)
        }
        initListeners.clear()
    }

    /** Null until init has succeeded; then the registered service, else the SDK's default one. */
    override fun nounService(): INounService? =
        if (isInitSuccess()) ServiceManager.instance.getService(INounService::class.java) else null
}
