/*
 * Keeps a stored launch_count. A count of 0 or 1 counts as a first launch, so the result depends
 * on whether incrementLaunchCount has already run.
 */
package app.common

import com.alralin.nounsdk.api.utils.ApiSp

/**
 * 首次启动检测工具：基于 ApiSp 的 launch_count 计数判断是否首次启动。
 */
object LaunchCounter {

    fun isFirstLaunch(): Boolean {
        val launchCount = ApiSp.getInstance("").getInt("launch_count", 0)
        return launchCount <= 1
    }

    fun incrementLaunchCount() {
        val launchCount = ApiSp.getInstance("").getInt("launch_count", 0)
        ApiSp.getInstance("").put("launch_count", launchCount + 1)
    }
}
