package lib.host.app.core.utils

import android.content.Intent
import android.net.Uri

/**
 * Turns a page schema into what the browser activity reads: the page url as the intent data and
 * the schema's page options (bars, colours, title ...) as extras. A "polaris" schema carries the
 * page in its "url" parameter; an http(s) url is the page itself. Options on the schema win over
 * the same options on the page url.
 */
object IntentHelper {

    private val BOOLEAN_OPTIONS = setOf(
        "hide_status_bar", "hide_bar", "hide_more", "hide_back_button", "disableHistory", "bundle_user_webview_title"
    )

    @JvmStatic
    fun attachUri(intent: Intent, uri: Uri) {
        val page = if (uri.host == "polaris") uri.getQueryParameter("url")?.let { Uri.parse(it) } else uri
        if (page != null) {
            intent.data = page
        }
        putOptions(intent, uri, overwrite = true)
        if (page != null && page !== uri) {
            putOptions(intent, page, overwrite = false)
        }
    }

    private fun putOptions(intent: Intent, uri: Uri, overwrite: Boolean) {
        if (uri.isOpaque) return
        for (name in uri.queryParameterNames) {
            if (name == "url" || (!overwrite && intent.hasExtra(name))) continue
            val value = uri.getQueryParameter(name) ?: continue
            if (name in BOOLEAN_OPTIONS) {
                intent.putExtra(name, value == "1" || value.equals("true", ignoreCase = true))
            } else {
                intent.putExtra(name, value)
            }
        }
    }
}
