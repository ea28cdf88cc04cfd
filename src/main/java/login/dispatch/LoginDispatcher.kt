/*
 * Routes a login type to a handler that is registered once when the object initialises; only
 * WEI_XIN and LOGOUT get handlers. dispatch wraps the type and payload in a task, gives it to the
 * handler and returns that handler, or returns null and runs nothing for any other type.
 */
package login.dispatch

import login.callback.AuthPayload
import login.LoginType
import i.g.a.c.callback2.ThreadedCallback
import i.g.a.c.callback2.TimedCallback
import auth.report.TimedCallback as LoginTask

object LoginDispatcher {
    private val handlers: HashMap<LoginType, ResultCallback> = hashMapOf()

    init {
        handlers[LoginType.WEI_XIN] = ThreadedCallback()
        handlers[LoginType.LOGOUT] = TimedCallback()
    }
    private fun createTask(type: LoginType, payload: AuthPayload?): LoginTask {
        return LoginTask(type, payload)
    }

    fun dispatch(type: LoginType, payload: AuthPayload?): ResultCallback? {
        val handler = handlers[type]
        handler?.onResult(createTask(type, payload))
        return handler
    }
}
