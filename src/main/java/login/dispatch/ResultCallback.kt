/*
 * Callback type held in LoginDispatcher's handler map; its one method takes a payload that may be
 * null.
 */
package login.dispatch

import login.callback.AuthPayload

interface ResultCallback {
    fun onResult(payload: AuthPayload?)
}
