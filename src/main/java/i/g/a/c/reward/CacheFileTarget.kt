/*
 * Image-load callback that saves a loaded bitmap as a PNG file in the given cache directory. It
 * then removes itself from TabIconCache's pending-download collection. That removal happens when
 * the bitmap is null, after a save attempt, and on load failure, but not on the prepare callback.
 */
package i.g.a.c.reward

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.image.ImageLoader
import app.image.ImageTask
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class CacheFileTarget(private val cacheDir: File, private val fileName: String) : ImageTask {

    override fun onBitmapLoaded(bitmap: Bitmap?, callback: ImageLoader.ImageLoadCallback?) {
        if (bitmap == null) {
            TabIconCache.getPendingDownloads().remove(this)
            return
        }
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(File(cacheDir, fileName))
            // PNG is lossless, so the quality value of 100 has no effect, and an existing file
            // with this name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Runs after an IOException too, so a failed write still clears the pending entry.
            TabIconCache.getPendingDownloads().remove(this)
        }
    }

    override fun onBitmapFailed(drawable: Drawable?) {
        TabIconCache.getPendingDownloads().remove(this)
    }

    override fun onPrepareLoad(drawable: Drawable?) {
    }
}
