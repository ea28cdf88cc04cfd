/*
 * Parameters for an image request, read from a bridge map. Each of range, dataType and imageFormat
 * keeps its default (screen, gallery, jpg) when the key is missing. The companion constants name
 * the accepted range, data-type and format values.
 */
package com.bytedance.ies.xbridge.mars.runtime.model

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.BaseParams
import com.bytedance.ies.xbridge.optString
import kotlin.jvm.JvmStatic

class ImageParams: BaseParams() {
    override fun getKeys(): List<String> {
        return listOf("range", "dataType", "imageFormat")
    }

    companion object {
        const val TYPE_SCREEN = "screen"
        const val TYPE_DOCUMENT = "document"
        const val TYPE_GALLERY = "gallery"

        const val KEY_FILE_URL = "fileURL"

        const val FORMAT_JPG = "jpg"
        const val FORMAT_PNG = "png"

        @JvmStatic
        fun fromMap(params: XReadableMap): ImageParams {
            val target = ImageParams()
            // Passing the field's current value as the fallback keeps the declared default when
            // the key is absent.
            target.range = params.optString("range", target.range)
            target.dataType = params.optString("dataType", target.dataType)
            target.imageFormat = params.optString("imageFormat", target.imageFormat)
            return target
        }
    }

    /**
     * Values read from the map are not checked against the TYPE_ or FORMAT_ constants.
     */
    var range: String = TYPE_SCREEN

    var dataType: String = TYPE_GALLERY

    var imageFormat: String = FORMAT_JPG
}
