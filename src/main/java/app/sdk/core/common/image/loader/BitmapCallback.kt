package app.sdk.core.common.image.loader

import android.graphics.Bitmap

/** The outcome of one image load, on the main thread. */
interface BitmapCallback {
    fun onLoaded(bitmap: Bitmap?)

    fun onFailed(bitmap: Bitmap?)
}
