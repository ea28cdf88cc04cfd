/*
 * Stands in for the xbridge network method base (com.bytedance.ies.xbridge.network.base, can't be
 * had): the page method "x.request"; reads the call's params into XRequestParams (a missing url or
 * method answers code -3) and answers the page with the response map (code 1) or the failure.
 */
package com.bytedance.ies.xbridge.network.base

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.network.model.XRequestParams
import com.bytedance.ies.xbridge.network.model.XResponseResult

abstract class AbsXRequestMethod : XCoreBridgeMethod() {

    interface Callback {
        fun finish(result: XResponseResult)

        fun onResult(code: Int, msg: String, result: XResponseResult? = null)
    }

    override fun getName(): String = "x.request"

    abstract fun handle(params: XRequestParams, callback: Callback, type: XBridgePlatformType)

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val model = XRequestParams.fromMap(params)
        if (model == null) {
            onFailure(callback, -3, "url or method is empty")
            return
        }
        handle(model, object : Callback {
            override fun finish(result: XResponseResult) {
                onSuccess(callback, XResponseResult.toMap(result) ?: emptyMap())
            }

            override fun onResult(code: Int, msg: String, result: XResponseResult?) {
                onFailure(callback, code, msg, result?.let { XResponseResult.toMap(it) })
            }
        }, type)
    }
}
