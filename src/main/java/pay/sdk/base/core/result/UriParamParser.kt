package pay.sdk.base.core.result

import android.net.Uri

/**
 * Reads the query of the Uri Douyin hands the loading page into a map (the last value of a
 * repeated name wins).
 */
object UriParamParser {

    @JvmStatic
    fun parseQuery(uri: Uri?): Map<String, String> {
        val params = HashMap<String, String>()
        if (uri == null || uri.isOpaque) return params
        for (name in uri.queryParameterNames) {
            params[name] = uri.getQueryParameter(name) ?: ""
        }
        return params
    }
}
