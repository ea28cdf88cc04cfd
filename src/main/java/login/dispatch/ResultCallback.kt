package login.dispatch

import auth.payload.AuthPayload

/**
 * Receives a login result payload; the payload may be null.
 */
interface ResultCallback {
    fun onResult(payload: AuthPayload?)
}
