package auth.event

import event.bus.BusEvent

/**
 * 授权结果事件
 *  */
class AuthResultEvent(
    val data: String,
    val type: String
) : BusEvent() {
}
