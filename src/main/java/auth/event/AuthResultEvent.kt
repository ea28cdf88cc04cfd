package auth.event

import event.bus.Event2

/**
 * 授权结果事件
 *  */
class AuthResultEvent(
    val data: String,
    val type: String
) : Event2() {
}
