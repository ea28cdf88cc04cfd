package com.alralin.nounsdk.proguard.task

/**
 * The WeChat lottery task: its ad-watching progress and the slots of its wheel, with the rit of
 * the reward video watched for a spin.
 */
class WxTaskDetail(
    val processModel: ProcessModel,
    val nodes: List<WxNode>?,
    var rit: String = ""
) {
    /** The task's key, filled in by the fetcher with the rit. */
    var taskKey: String = ""
}
