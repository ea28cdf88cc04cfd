package ad.sdk.api

/**
 * 广告配置/环境接口<br/>
 * <br/>
 * 用于管理基础网络服务和公共参数<br/>
 */
interface AdConfig2 {

    companion object {
        /**
         * Constant default; getBaseUrl is separate and may return another value.
         */
        const val BASE_URL: String = "https://gateway.example"
    }

    /**
     * 为某个请求url添加公共参数
     * @param url 请求url
     * @param addCommon 是否包含addCommon参数（定制属性）
     */
    fun addCommonParams(url: String?, addCommon: Boolean = true): String?

    /**
     * 设置公共请求参数
     * @param params 映射
     * @param replace 是否替换
     */
    fun putCommonParams(params: Map<String, String>?, replace: Boolean = true)

    /**
     * 获取 http 请求api
     */
    fun getHttpApi(): HttpApi

    /**
     * 创建网络相关请求api
     * @param baseUrl api基础Url
     * @param service 接口class
     */
    fun <T> createService(baseUrl: String, service: Class<T>): T

    /**
     * 获取基础Url
     */
    fun getBaseUrl(): String
}
