package com.alralin.nounsdk.noun_lite

import android.app.Application
import app.common.ActivityTracker
import app.common.AppContext
import app.common.CrashHandler2
import app.preload.core.PreloadManager
import noun.holder.NounHolder

/** The app: starts the drama SDK when the process starts. */
class NounApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppContext.initContext(this)
        CrashHandler2.install()
        ActivityTracker.initialize(this)
        NounHolder.init(this)
        PreloadManager.setSharedConfig(PreloadManager.ConfigBuilder(this))
        PreloadManager.getInstance()?.isEnabled = true
    }
}
