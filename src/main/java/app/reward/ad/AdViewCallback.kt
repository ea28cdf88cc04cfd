package app.reward.ad

import android.view.View

interface AdViewCallback {

    fun onAdLoaded()

    fun onAdFailed(error: Int, message: String?)

    fun onAdClosed()

    /**
     * x and y give the click position reported with the clicked view.
     */
    fun onAdClicked(view: View, x: Float, y: Float)

    fun onAdShown()
}
