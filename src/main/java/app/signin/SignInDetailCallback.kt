/*
 * Receives the parsed sign-in detail on success, or a failure code and message.
 */
package app.signin

import app.signin2.SigninDetailModel

interface SignInDetailCallback {
    fun onSuccess(detail: SigninDetailModel)
    fun onFail(code: Int, msg: String?)
}
