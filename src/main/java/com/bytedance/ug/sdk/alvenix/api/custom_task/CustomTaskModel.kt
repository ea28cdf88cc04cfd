package com.bytedance.ug.sdk.alvenix.api.custom_task

/**
 * A custom task's state as the server last told it. A task whose receive method is
 * [RECEIVE_METHOD_IMMEDIACY] has its rewards claimed at once (auto reward); otherwise they wait
 * on the task page.
 */
abstract class CustomTaskModel(
    val taskKey: String,
    val receiveMethod: String
) {
    val isAutoReward: Boolean
        get() = receiveMethod == RECEIVE_METHOD_IMMEDIACY

    /**
     * Whether a reached step's reward is waiting to be claimed.
     */
    abstract fun canReceiveReward(): Boolean

    /**
     * Marks the waiting rewards as received, after a successful claim.
     */
    abstract fun updateStatusWhenReceived()
}
