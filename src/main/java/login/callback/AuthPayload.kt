package login.callback

import app.account.AccountInfo

/**
 * 结果回调接口
 */
interface AuthPayload {
    fun onLoginSuccess(userInfo: AccountInfo)
    /**
     * Failure counterpart of onLoginSuccess, carrying an error code and message.
     */
    fun onError(errorCode: Int, errorMessage: String)
}
