/*
 * Tracks a daily cap on screen ads. updateConfig stores the show probability and the per-day
 * maximum, getCurrentAmount refills the remaining count to that maximum whenever local midnight
 * has moved since the last check, and decrementAmount uses one up. All values and the last
 * midnight timestamp are persisted in shared preferences, so they survive restarts. The daily
 * refill happens only inside getCurrentAmount, so on a new day it should be called before
 * decrementAmount.
 */
package app.adcache

import com.bytedance.ug.sdk.alvenix.utils.SharePrefHelper
import java.util.TimeZone
import org.json.JSONObject

object ScreenAdLimiter {

    var showProbability = SharePrefHelper.getInstance().getPref("screen_show_probability", -1L)
        get() {
            return field
        }
        private set

    private var totalAmount = SharePrefHelper.getInstance().getPref("screen_total_amount", 0L)
    //当前剩余次数   -1代表没赋值过  第一次赋值
    private var currentAmount = SharePrefHelper.getInstance().getPref("current_amount",-1L)
    // 零点的时间戳
    private var zeroTimeStamp = SharePrefHelper.getInstance().getPref("zero_time_stamp", 0L)

    fun updateConfig(data: JSONObject) {
        val showConfig = data.optJSONObject("show_config")
        showConfig?.apply {
            val screenAd = optJSONObject("screen_ad")
            screenAd?.apply {
                showProbability = optLong("show_probability",-1)
                totalAmount = optLong("max_show_times",0)
                // A stored -1 means the count was never set, so the first config fills the budget,
                // and a later lower maximum clamps the remaining count down.
                if(currentAmount == -1L){
                    currentAmount = totalAmount
                    SharePrefHelper.getInstance().setPref("current_amount",currentAmount)
                }
                if(currentAmount > totalAmount){
                    currentAmount = totalAmount
                    SharePrefHelper.getInstance().setPref("current_amount",currentAmount)
                }
            }
        }
        // These writes run even when show_config is absent, re-saving the current values.
        SharePrefHelper.getInstance().setPref("screen_show_probability", showProbability)
        SharePrefHelper.getInstance().setPref("screen_total_amount", totalAmount)
    }

    fun getCurrentAmount(): Long {
        val currentTime = System.currentTimeMillis()
        val millsInDay = 24 * 60 * 60 * 1000
        //先加上默认时区的偏移再截断到零点
        val defaultTimeZone = TimeZone.getDefault()
        val offset = defaultTimeZone.getOffset(currentTime)
        // For example, at UTC+8 (offset 28,800,000), 03:00 local time is 19:00 UTC on the previous
        // day; adding the offset and truncating gives 00:00 of the local day on the shifted scale.
        var time = ((currentTime + offset) / millsInDay) * millsInDay
        //再减去默认时区的偏移
        // Subtracting the offset turns the shifted midnight back into the epoch millis of local
        // midnight; getOffset includes daylight saving.
        time = time - offset

        if(zeroTimeStamp != time){
            currentAmount = totalAmount
            SharePrefHelper.getInstance().setPref("current_amount",currentAmount)
            zeroTimeStamp = time
            SharePrefHelper.getInstance().setPref("zero_time_stamp", zeroTimeStamp)
        }
        return currentAmount
    }

    //剩余次数减一
    fun decrementAmount() {
        // The count stops at zero, so extra calls never make it negative.
        if(currentAmount > 0){
            currentAmount--
            SharePrefHelper.getInstance().setPref("current_amount",currentAmount)
        }
    }
}
