package ad.sdk.api

/**
 * The HTTP client the ad runtime registers: builds an implementation of a retrofit-style service
 * interface for one base url.
 */
interface NetworkClient {
    fun <T> createService(baseUrl: String, service: Class<T>): T
}
