/*
 * Notified through LoginManager.notifyLoginChanged each time the login state changes.
 */
package app.login

interface LoginStateListener {
    fun onLoginStateChanged(loggedIn: Boolean)
}
