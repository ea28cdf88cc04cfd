package ads.utils

import android.content.Intent
import android.net.Uri

/**
 * Builds the intents that open a reward page in the browser.
 */
object BrowserIntentFactory {

    /**
     * Copies each query parameter of the uri into the intent as a string extra of the same name
     * (the first value where a name repeats), so the page that opens can read them.
     */
    @JvmStatic
    fun applyQueryParams(intent: Intent, uri: Uri) {
        if (uri.isOpaque) return
        for (name in uri.queryParameterNames) {
            intent.putExtra(name, uri.getQueryParameter(name))
        }
    }
}
