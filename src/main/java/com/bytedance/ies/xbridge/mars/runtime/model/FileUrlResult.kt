/*
 * Result holding an optional file URL, which the bridge converts into a map with one "fileUrl"
 * entry.
 */
package com.bytedance.ies.xbridge.mars.runtime.model

import com.bytedance.ies.xbridge.model.results.BaseResult
import kotlin.jvm.JvmStatic

class FileUrlResult: BaseResult() {

    companion object {
        @JvmStatic
        fun toMap(data: FileUrlResult): Map<String, Any>? {
            // Returns null, not an empty map, when fileUrl is unset.
            return if (data.fileUrl != null) LinkedHashMap<String, Any>().apply {
                data.fileUrl?.let { put("fileUrl", it) }
            } else null
        }
    }

    var fileUrl: String? = null

    override fun getKeys(): List<String> {
        return listOf("fileUrl")
    }
}
