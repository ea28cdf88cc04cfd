package ads.utils

/**
 * 通用回调
 */
interface ResultCallback<T> {
    /**
     * @param result 结果数据
     * @param code   业务码
     * @param msg    描述信息
     */
    fun onResult(result: T?, code: Int, msg: String?)
}
