/*
 * Contract for the SDK behind NounSDK: init with a config and listener, a success check, and a
 * service that may be null.
 */
package com.alralin.nounsdk.api.internal

import com.alralin.nounsdk.api.INounService
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig

internal interface INounSdk {
    fun isInitSuccess(): Boolean
    fun registerInitListener(listener: NounSDK.InitListener?)
    fun init(config: NounSdkConfig, listener: NounSDK.InitListener?)
    fun nounService(): INounService?
}
