package web.preload

import app.preload.core.PreloadManager

/**
 * Warms the web preload cache for a page that is likely to open next (the drama purchase and
 * recharge pages), so the page container can answer it from disk.
 */
object WebPreloader {

    fun preload(url: String) {
        if (url.isEmpty()) {
            return
        }
        PreloadManager.PreloadRequestBuilder(url).submit()
    }
}
