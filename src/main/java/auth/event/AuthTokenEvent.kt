package auth.event

import event.bus.BusEvent

/**
 * 授权令牌事件
 *  */
class AuthTokenEvent(private val token: String) : BusEvent() {
}
