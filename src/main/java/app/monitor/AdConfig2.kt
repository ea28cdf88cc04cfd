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

        /** The host's own aid, its channel and update version code, for the monitor's common params. */
        @JvmField
        var hostAid: String? = null

        @JvmField
        var channel: String? = null

        @JvmField
        var updateVersionCode: String? = null

        /** The environment the cashier runs in; "local_test" lets screenshots through. */
        @JvmField
        var ENV_MODE: String? = null

        /** The host's login cookies, sent with the cashier's requests; none until the host sets them. */
        @JvmField
        var cookies: Map<String, String>? = null

        @JvmStatic
        fun getCookies(): Map<String, String>? = cookies

        @JvmField
        var language: String = "cn"

        @JvmField
        var animationResources: Map<String, Int>? = null

        /** The host's cashier theme: "light" or "dark"; empty leaves the choice to the night mode or the settings. */
        @JvmField
        var themeMode: String? = null

        /** Whether an unset themeMode follows the app's AppCompat night mode. */
        @JvmField
        var followSystemNightMode: Boolean = false

        /** The host's device model code, for the models whose pages take special handling. */
        @JvmField
        var specialModel: String? = null

    }
}
