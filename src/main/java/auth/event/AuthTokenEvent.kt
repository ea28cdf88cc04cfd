package auth.event

import event.bus.Event2

/**
 * 授权令牌事件
 *  */
class AuthTokenEvent(private val token: String) : Event2() {
}
