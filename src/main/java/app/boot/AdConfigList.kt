/*
 * Holds the parsed splash-ad settings inside the app configuration.
 */
package app.boot

import com.google.gson.annotations.SerializedName

data class AdConfigList(
    @SerializedName("splash_ad_config")
    val splashAdConfig: SplashAdConfig = SplashAdConfig()
)
