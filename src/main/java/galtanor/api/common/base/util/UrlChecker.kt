package galtanor.api.common.base.util

import android.net.Uri
import android.webkit.URLUtil

/** Whether a page's link can be fetched: an http(s) URL with a host. */
object UrlChecker {
    @JvmStatic
    fun isValid(url: String?): Boolean {
        return URLUtil.isNetworkUrl(url) && !Uri.parse(url).host.isNullOrEmpty()
    }
}
