/*
 * Tells where startup lands; dramaId has no default, so callers must always pass it.
 */
package com.alralin.nounsdk.api

data class LaunchConfig(
    val target: Int = LAUNCH_TARGET_MAIN,
    val dramaId: Long,
    val dramaIndex: Int = 1
) {
    companion object {
        const val LAUNCH_TARGET_MAIN = 0//主界面
        const val LAUNCH_TARGET_DRAMA_DETAIL = 1//剧详
    }
}
