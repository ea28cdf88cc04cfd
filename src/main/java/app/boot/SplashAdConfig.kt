/*
 * Splash ad timing and slot settings read by Gson; the default load timeout of 3000 is half the
 * 6000 total timeout.
 */
package app.boot

import com.google.gson.annotations.SerializedName

data class SplashAdConfig(
    @SerializedName("hot_start_interval")
    val hotStartInterval: Int = 300,

    @SerializedName("ad_load_timeout")
    val loadTimeout: Int = 3000,

    @SerializedName("timeout_total")
    val timeoutTotal: Int = 6000,

    @SerializedName("rit_id")
    val rit: String = "",
)
