package bridge.event.model

import java.lang.reflect.Method

/**
 * 事件订阅类. 订阅者 + 事件订阅方法
 */
class SubscriberRecord(
    val subscriber: Any,
    var method: Method? = null,
    var enabled: Boolean = false,
)
