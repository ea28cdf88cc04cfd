/*
 * Episode counts and reward cap read by Gson; missing keys keep the defaults, so with none set the
 * values are 2, 2 and 200.
 */
package app.boot

import com.google.gson.annotations.SerializedName

data class VideoConfig(
    // 免费视频数量
    @SerializedName("free_video_number")
    val freeVideoCount: Int = 2,
    // 广告解锁视频数量
    @SerializedName("ad_unlock_video_number")
    val unlockVideoCount: Int = 2,
    // 单次最大奖励
    @SerializedName("max_single_reward")
    val eachEpisodeReward: Int = 200,
)
