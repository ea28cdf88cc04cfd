/*
 * Outcome of LoginManager.login: the converted user, or an error code and message.
 */
package app.login

interface LoginResultCallback {
    fun onSuccess(userInfo: UserInfo)
    fun onFailure(code: Int, message: String)
}
