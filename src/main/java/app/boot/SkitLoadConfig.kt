/*
 * Polling interval in milliseconds plus a flag tying skit loading to the splash ad; absent keys
 * keep the defaults.
 */
package app.boot

import com.google.gson.annotations.SerializedName

data class SkitLoadConfig(
    @SerializedName("polling_interval")
    val pollingInterval: Long = 1 * 1000L, // 轮询时间间隔，默认1秒
    @SerializedName("is_enable_load_with_splash_ad")
    val firstSplashAdShow: Boolean = false, // 是否随开屏广告一起加载，默认不加载
)
