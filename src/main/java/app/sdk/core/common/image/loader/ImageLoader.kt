package app.sdk.core.common.image.loader

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Loads the cashier's icons: fetches the image at a URL off the main thread, decodes it, and hands
 * the bitmap (or the failure) back on the main thread. An empty URL fails at once.
 */
class ImageLoader private constructor() {
    private val executor: ExecutorService = Executors.newFixedThreadPool(2)
    private val mainHandler = Handler(Looper.getMainLooper())

    fun load(url: String?, callback: BitmapCallback?) {
        if (url.isNullOrEmpty()) {
            mainHandler.post { callback?.onFailed(null) }
            return
        }
        executor.execute {
            val bitmap = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                try {
                    connection.inputStream.use { BitmapFactory.decodeStream(it) }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                null
            }
            mainHandler.post {
                if (bitmap != null) callback?.onLoaded(bitmap) else callback?.onFailed(null)
            }
        }
    }

    /** Loads the URL into the view; a failed load leaves the view as it is. */
    fun loadImage(context: android.content.Context?, url: String?, view: android.widget.ImageView?) {
        if (context == null || view == null) return
        load(url, object : BitmapCallback {
            override fun onLoaded(bitmap: android.graphics.Bitmap?) {
                view.setImageBitmap(bitmap)
            }

            override fun onFailed(bitmap: android.graphics.Bitmap?) {
            }
        })
    }

    companion object {
        private val instance = ImageLoader()

        @JvmStatic
        fun getInstance(): ImageLoader = instance
    }
}
