/*
 * Reward ad preload switches, one per feature area, read by Gson; each defaults to false, so a
 * missing field reads as disabled.
 */
package app.boot

import com.google.gson.annotations.SerializedName

data class AbRewardAdPreloadConfig(
    @SerializedName("cash_sign_in_enable")
    val cashSigninEnable: Boolean = false,
    @SerializedName("unlock_enable")
    val unlockEnable: Boolean = false,
    @SerializedName("timer_enable")
    val timerEnable: Boolean = false,
    @SerializedName("wallet_enable")
    val walletEnable: Boolean = false,
    @SerializedName("wx_enable")
    val wxEnable: Boolean = false,
)
