/*
 * No-op INounSdk. It always reports that init did not succeed, never calls the listeners it is
 * given, and never provides a service.
 */
package com.alralin.nounsdk.api.internal

import com.alralin.nounsdk.api.INounService
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig

internal object EmptyNounSdk : com.alralin.nounsdk.api.internal.INounSdk {
    override fun isInitSuccess(): Boolean = false
    override fun registerInitListener(listener: NounSDK.InitListener?) {}
    override fun init(config: NounSdkConfig, listener: NounSDK.InitListener?) {}
    override fun nounService(): INounService? = null
}
