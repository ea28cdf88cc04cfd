package pay.sdk.base.core.result

import cashier.OuterPayTracker

/**
 * Notes which outer app opened the loading page and whether it was a cold start, so later outer
 * pay events carry them, and reports the entry.
 */
object PayTrackLogger {

    @JvmStatic
    fun trackEnter(bizType: String, coldStart: String) {
        OuterPayTracker.setOuterInfo(bizType, coldStart)
        OuterPayTracker.trackPayEvent("loading_enter", 0L, null)
    }
}
