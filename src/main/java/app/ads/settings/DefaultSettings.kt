/*
 * A singleton settings client that overrides aid and uses APP_NAME for its manager and cache.
 */
package app.ads.settings

/**
 * default settings
 */
object DefaultSettings : AbstractSettings() {

    private const val AID = "YOUR_AID"
    const val APP_NAME = "bytedanceadsdk"

    override val aid: String
        get() = AID

    override fun getAppName(): String = APP_NAME

}
