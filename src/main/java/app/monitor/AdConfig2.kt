package app.monitor

import android.content.Context

/**
 * The cashier's host settings. Process-wide (companion): the application context, the language of its
 * texts ("cn" or "en"), and the animation resources the host puts in place of the cashier's own (keyed
 * by the cashier's animation keys). An instance is one cashier session's host: the context (the
 * Activity) it runs in.
 */
class AdConfig2 {
    @JvmField
    var context: Context? = null

    companion object {
        @JvmField
        var appContext: Context? = null

        /** The host's app id for the risk (metasec) reports; unset means none are sent. */
        @JvmField
        var appId: String? = null

        /** The host's aid and device id, as the cashier bridges hand them over. */
        @JvmField
        var aid: String? = null

        @JvmField
        var did: String? = null

        @JvmField
        var language: String = "cn"

        @JvmField
        var animationResources: Map<String, Int>? = null

    }
}
