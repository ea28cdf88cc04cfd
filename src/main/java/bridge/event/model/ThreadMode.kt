package bridge.event.model

/**
 * 事件发送方式. SYNC: 同步, ASYNC: 异步
 */
enum class ThreadMode {
    /**
     * SYNC delivers on the calling thread; ASYNC does not block the caller.
     */
    SYNC,
    ASYNC
}
