package app.ui.window

import android.content.Context
import android.content.res.Resources

/**
 * Screen sizes for ad slots: the screen width and height in pixels, and pixels turned into dp with the
 * display's density (an ad slot's express size is asked for in dp).
 */
object AdSizeUtils {

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun px2dp(px: Int): Float {
        val density = Resources.getSystem().displayMetrics.density
        return if (density > 0f) px / density else px.toFloat()
    }
}
