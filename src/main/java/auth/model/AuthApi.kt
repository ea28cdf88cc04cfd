package auth.model

/**
 * 授权 API 接口定义
 *  */
interface AuthApi {

    /**
     * 请求授权
     * @param request 授权请求参数
     * @param callback 授权回调
     */
    fun <T> requestAuth(request: AuthRequest, callback: AuthCallback<T>)

    /**
     * This empty companion lets other code add extension members callable as AuthApi.xxx.
     */
    companion object

}
