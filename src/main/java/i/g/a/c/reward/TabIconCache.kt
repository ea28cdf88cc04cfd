/*
 * Serves tab icons as drawables from files in the app cache directory, and starts downloads to
 * fill that cache when an icon is missing. loadTabIcons maps each tab key to the cache file named
 * after its URL. The first missing file triggers preloadIcons for the whole map and makes the call
 * return null, so a later call can succeed once the files exist. Download targets collect in the
 * shared pendingDownloads list.
 */
package i.g.a.c.reward

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.image.ImageLoader
import app.image.ImageTask
import app.util2.DisplayUtils
import java.io.File
import java.io.IOException

object TabIconCache {

    /**
     * Grows by one target for each non-blank URL every time preloadIcons runs. Nothing in this
     * object removes entries.
     */
    private val pendingDownloads = mutableListOf<ImageTask>()

    fun getPendingDownloads(): MutableList<ImageTask> = pendingDownloads

    // Cache file name: hash of the URL plus the URL's extension.
    private fun String.cacheFileName(): String =
        "${hashCode()}.${substringAfterLast(".")}"

    private fun preloadIcons(context: Context, urlStrMap: Map<String, String>) {
        val imageLoader = ImageLoader.with(context)
        val cacheDir = context.cacheDir
        urlStrMap.values
            .filter { it.trim().isNotBlank() }
            .forEach { urlStr ->
                val fileName = urlStr.cacheFileName()
                val imageTarget = CacheFileTarget(cacheDir, fileName).also {
                    pendingDownloads.add(it)
                }
                // Each image is requested at 66dp square, converted to pixels for the current
                // display.
                imageLoader.load(urlStr)
                    .resize(DisplayUtils.dp2px(66f), DisplayUtils.dp2px(66f))
                    .preload(imageTarget)
            }
    }


    fun loadTabIcons(
        context: Context,
        mTabIconName: Map<String, String>
    ): Map<String, Drawable>? {
        try {
            // An empty map yields null, not an empty map.
            if (mTabIconName.isEmpty()) return null

            val map = linkedMapOf<String, Drawable>()
            mTabIconName.forEach {
                // A single blank URL makes the whole result null and starts no download.
                if (it.value.trim().isBlank()) return null

                val file = File(context.cacheDir, it.value.cacheFileName())
                if (!file.exists()) {
                    // Downloads restart for every URL in the map, including ones already cached.
                    preloadIcons(context, mTabIconName)
                    return null
                }
                map[it.key] = BitmapDrawable(context.resources, BitmapFactory.decodeFile(file.absolutePath))
            }
            return map
        } catch (throwable: IOException) {
            throwable.printStackTrace()
            return null
        }
    }
}
