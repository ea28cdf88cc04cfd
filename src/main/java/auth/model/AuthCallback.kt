package auth.model

/**
 * 授权回调接口
 *  */
interface AuthCallback<in IAuthData> {
    /**
     * 获取授权失败
     */
    fun onError(code: Int, message: String)

    /**
     * 获取授权成功
     */
    fun onSuccess(data: IAuthData)
}
