package com.alralin.nounsdk.noun_lite

import android.app.Application
import noun.holder.NounHolder

/** The app: starts the drama SDK when the process starts. */
class NounApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        NounHolder.init(this)
    }
}
