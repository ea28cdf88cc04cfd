package login.callback

import alvenix.account.UserInfo2

/**
 * 结果回调接口
 */
interface AuthPayload {
    fun onSuccess(userInfo: UserInfo2)
    /**
     * Failure counterpart of onSuccess, carrying an error code and message.
     */
    fun onError(errorCode: Int, errorMessage: String)
}
