package task.reward

/**
 * Callbacks are delivered on the main thread by MealPageLoader's handler.
 */
interface MealStatusCallback {
    /**
     * 业务成功且响应包含 data 时，回调 data.status。
     * 其余情况走 onError：
     * - 无响应、响应为空或缺少 err_no/err_tips：(-1, "unknown")
     * - 业务成功但 data 为空：(-2, "data empty")
     * - 业务失败：透传业务错误码与信息
     *
     * @param status 可用来判断是否可执行领取等后续逻辑
     */
    fun onStatus(status: String)

    fun onError(code: Int, msg: String)
}
