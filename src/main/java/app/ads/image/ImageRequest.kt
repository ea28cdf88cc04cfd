/*
 * A mutable description of one image download: its source as a uri, file or url, plus a tag, type,
 * enabled flag, size, level and retry count.
 */
package app.ads.image

import android.net.Uri
import java.io.File

/**
 * 图片下载信息
 */
class ImageRequest {

    var uri: Uri? = null
    var file: File? = null
    var url: String? = null
    var tag: String? = null
    var type: Int = MODE_SINGLE
    var enabled: Boolean = true
    var level: Int = 0
        set(value) {
            // Values outside 0 to MAX_LEVEL are dropped without error, so setting 30 leaves the
            // level unchanged.
            if (value in 0..MAX_LEVEL) {
                field = value
            }
        }
    var width: Int = 0
    var height: Int = 0
    var retryCount: Int = DEFAULT_RETRY

    companion object {
        const val MODE_NONE = 0x00
        const val MODE_SINGLE = 0x01
        // level 取值上限
        const val MAX_LEVEL = 25
        const val DEFAULT_RETRY = 3
    }

    constructor()

    constructor(url: String?) {
        this.url = url
    }

    /**
     * Delegates to the url constructor first, then sets the size.
     */
    constructor(url: String?, width: Int, height: Int) : this(url) {
        this.width = width
        this.height = height
    }
}
