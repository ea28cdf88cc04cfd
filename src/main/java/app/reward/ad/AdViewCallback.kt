package app.reward.ad

import android.view.View

interface AdViewCallback {

    /**
     * width and height give the rendered size reported with the view.
     */
    fun onAdRendered(view: View, width: Float, height: Float)

    fun onAdFailed(error: Int, message: String?)

    fun onAdShow()

    fun onAdClick()

    fun onDislike()
}
