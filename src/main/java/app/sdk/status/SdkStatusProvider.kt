package app.sdk.status

/**
 * Tells the reward SDK whether the content SDK is in the app, by looking for its entry class once;
 * the reward pendants and listeners in content screens are only set up when it is.
 */
object SdkStatusProvider {

    private const val DP_SDK_CLASS = "com.bytedance.sdk.dp.DPSdk"

    private val status: SdkIncludeStatus by lazy {
        try {
            Class.forName(DP_SDK_CLASS)
            SdkIncludeStatus.INCLUDE_STATUS
        } catch (e: Throwable) {
            SdkIncludeStatus.NOT_INCLUDE_STATUS
        }
    }

    @JvmStatic
    fun getIncludeStatus(): SdkIncludeStatus = status
}
