/*
 * Supplies app, device and session details; several getters have defaults, so implementers need
 * only override what they know.
 */
package ad.sdk.api

import android.content.Context

interface DeviceInfo {
    fun getContext(): Context?
    fun getAppName(): String? = null
    fun getAppVersion(): String? = null
    fun getChannel(): String? = null
    fun getDeviceId(): String? = null

    /**
     * Unlike the getters around it, defaults to an empty string rather than null.
     */
    fun getOpenUdid(): String? = ""

    fun getAppId(): String? = null
    fun getSessionId(): String?

    fun getUserId(): String?

    fun getManifestVersion(): String?

    fun getDeviceModel(): String?

    fun isDebugMode(): Boolean

    fun getOsVersion(): String?

    fun getCarrier(): String?
    fun getLanguage(): String?

    fun getRegion(): String?
    fun getUuid(): String?
    fun getNetworkType(): String?
}
