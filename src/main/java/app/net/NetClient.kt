package app.net

import okhttp3.Interceptor

/**
 * The reward client's hook for the account SDK's token interceptor: AuthInterceptor hands each
 * request to it while one is set, and lets requests through unchanged while none is.
 */
object NetClient {
    @Volatile
    var tokenInterceptor: Interceptor? = null
}
