/*
 * Result with no fields, always converted to a new, empty, mutable map.
 */
package com.bytedance.ies.xbridge.model.results

import kotlin.jvm.JvmStatic

class EmptyResult:BaseResult() {
    companion object {
        @JvmStatic
        fun toMap(data: EmptyResult):Map<String, Any> {
            return LinkedHashMap()
        }
    }
}
