/*
 * Outcome of LoginManager.logout, which carries no data in either case.
 */
package app.login

interface SimpleLoginCallback {
    fun onSuccess()
    fun onFailure()
}
