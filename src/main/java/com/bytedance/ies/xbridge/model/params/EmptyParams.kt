/*
 * Parameters for bridge methods that take no input; fromMap ignores the map and returns a new
 * empty instance.
 */
package com.bytedance.ies.xbridge.model.params

import com.bytedance.ies.xbridge.XReadableMap
import kotlin.jvm.JvmStatic

/**
 * 空的入参
 */
class EmptyParams:BaseParams() {
    companion object {
        @JvmStatic
        fun fromMap(params: XReadableMap):EmptyParams {
            return  EmptyParams()
        }
    }
}
