package com.alralin.nounsdk.proguard.task

/**
 * The WeChat lottery task: its ad-watching progress and the slots of its wheel, with the rit of
 * the reward video watched for a spin.
 */
class WxTaskDetail(
    val processModel: ProcessModel,
    val nodes: List<WxNode>?,
    val adRit: String = ""
)
