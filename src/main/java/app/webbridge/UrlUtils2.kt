/*
 * Helpers for URLs: appending query parameters and checking the host.
 */
package app.webbridge

import android.net.Uri
import android.text.TextUtils

import java.net.URLEncoder

object UrlUtils2 {
    @JvmStatic
    fun appendParams(url: String?, params: Map<String, String>): String {
        // Null or empty input yields an empty string, not null.
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        val stringBuilder = StringBuilder(url!!)
        if (url.contains("?")) {
            stringBuilder.append("&")
        } else {
            stringBuilder.append("?")
        }
        try {
            for (entry in params.entries) {
                val key = entry.key
                val value = entry.value
                stringBuilder.append(key)
                stringBuilder.append("=")
                stringBuilder.append(URLEncoder.encode(value, "UTF-8"))
                stringBuilder.append("&")
            }
            // Removes the trailing "&"; with no params it removes the separator just added and
            // returns url unchanged. Example: "a?x=1" with y="b c" gives "a?x=1&y=b+c". Keys are
            // not encoded.
            return stringBuilder.substring(0, stringBuilder.length - 1)
        } catch (ignored: Exception) {
            return url
        }
    }

    @JvmStatic
    fun isTenpayUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val uri = Uri.parse(url)
        // Exact host match only; a subdomain or any other host returns false.
        return uri?.host == "wx.tenpay.com"
    }
}
