/*
 * Receives a rendered native express ad view and its close event.
 */
package ad.reward

import android.view.View

interface NativeAdListener {
    fun onRendered(adView: View, width: Float, height: Float)

    fun onClosed()
}
