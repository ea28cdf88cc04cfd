/*
 * Declares how ad events are reported, either as tagged values with optional JSON or as named
 * events.
 */
package ad.sdk.api

import org.json.JSONObject

interface AdEventReporter {

    companion object {
        const val DEFAULT_SOURCE: String = "umeng"
    }

    fun onAdEvent(
        tag: String?,
        event: String?,
        value: Long,
        flag: Long,
        jsonObject: JSONObject?,
        source: String? = DEFAULT_SOURCE
    )

    fun reportEvent(name: String, params: JSONObject?)
}
