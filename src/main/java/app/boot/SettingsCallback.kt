package app.boot

/**
 * Reports the outcome of a settings request, either completion or an error code with a message.
 */
interface SettingsCallback {

    /**
     * 请求完成
     */
    fun onFinish()

    /**
     * 请求出错
     * @param errorCode 错误码
     * @param message 错误信息
     */
    fun onError(errorCode: Int, message: String)
}
