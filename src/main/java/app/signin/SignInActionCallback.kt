/*
 * Reports a sign-in outcome: the done model, or a failure code and message.
 */
package app.signin

import app.signin2.SigninDoneModel

interface SignInActionCallback {
    fun onSuccess(done: SigninDoneModel)
    fun onFail(code: Int, msg: String?)
}
