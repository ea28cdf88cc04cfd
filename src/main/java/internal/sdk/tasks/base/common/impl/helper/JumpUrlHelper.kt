package internal.sdk.tasks.base.common.impl.helper

import android.net.Uri
import com.bytedance.ug.sdk.alvenix.utils.Logger

/**
 * Keeps the parsed form of the jump urls task pendants will open, so a pendant's url is checked
 * once when the pendant is built and not on every tap.
 */
object JumpUrlHelper {

    private val prepared = LinkedHashMap<String, Uri>()

    @JvmStatic
    @Synchronized
    fun prepare(url: String?) {
        if (url.isNullOrEmpty() || prepared.containsKey(url)) return
        val uri = Uri.parse(url)
        if (uri.scheme.isNullOrEmpty()) {
            Logger.w("JumpUrlHelper", "not a jump url: $url")
            return
        }
        prepared[url] = uri
    }
}
