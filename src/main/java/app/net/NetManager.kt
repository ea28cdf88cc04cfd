package app.net

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.net.cache.CacheInterceptor
import app.net.cache.LocalCache
import okhttp3.Cache as DiskCache
import okhttp3.OkHttpClient as HttpClient
import app.net.encrypt.EncryptInterceptor
import i.g.a.c.network.GetRequest
import i.g.a.c.network.PostRequest
import app.net.timesync.TimeSyncInterceptor
import app.sign.SignInterceptor
import auth.interceptor.AuthInterceptor
import okhttp3.Interceptor
import java.util.concurrent.TimeUnit

/**
 * The object keeps the Context given to init for the life of the process, so that Context should
 * not be an Activity.
 */
@SuppressLint("StaticFieldLeak")
object NetManager {

    @Volatile
    private var initialized = false

    /**
     * 获取网络请求客户端
     * - 确保在 [init] 初始化之后获取
     */
    var client: HttpClient? = null
        private set

    /**
     * 主线程 Handler
     */
    var mainHandler: Handler? = null
        private set

    /**
     * 初始化时传入的 Context
     * 需要暴露出去时记得判断是否为空
     */
    var context: Context? = null
        private set

    // 拦截器的设置与获取
    @Volatile
    private var interceptor: Interceptor? = null

    /**
     * Passing null clears the stored interceptor; the field is volatile so other threads see the
     * change.
     */
    fun setInterceptor(interceptor: Interceptor?) {
        this.interceptor = interceptor
    }

    fun getInterceptor(
    ): Interceptor? {
        if (interceptor != null) {
            return interceptor
        }
        return null
    }


    fun init(context: Context?) {
        // Later calls return straight away, so a different Context passed after the first
        // successful call is ignored.
        if (initialized) {
            return
        }


        // 缓存传入的 Context
        this.context = context
        // 网络框架缓存目录
        val httpCacheDir = NetCacheDirs.getNetCacheDir(context)

        // 主线程 Handler
        val handler = Handler(Looper.getMainLooper())
        // The Handler is bound to the main Looper, so posted work always runs on the UI thread,
        // whatever thread called init.
        mainHandler = handler

        // 网络请求配置
        val clientBuilder = HttpClient.Builder()
            .cache(DiskCache(httpCacheDir, 20L * 1024 * 1024))
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(25, TimeUnit.SECONDS)
            .addInterceptor(DidInterceptor())
            .addInterceptor(TimeSyncInterceptor())
            .addInterceptor(AuthInterceptor())

            .writeTimeout(25, TimeUnit.SECONDS)
            .addInterceptor(EncryptInterceptor())

            .addInterceptor(SignInterceptor())
            .addInterceptor(CacheInterceptor(LocalCache(context)))


        // Interceptors run in the order they were added, so the device id is filled in before time
        // sync, auth, encryption and signing; signing after them means it covers the final URL and
        // body, and the app's cache, last, keeps and answers requests as they go out.
        client = clientBuilder.build()
        // The flag is set only after the client is built, so a failure while building leaves init
        // free to run again. Two threads calling init at once can both pass the check, because
        // nothing here locks.
        initialized = true
    }


    /**
     * 请求方式是 GET
     */
    @Suppress("unused")
    fun newGetRequest(): GetRequest {
        return GetRequest()
    }

    /**
     * 请求方式是 POST
     */
    @Suppress("unused")
    fun newPostRequest(): PostRequest {
        return PostRequest()
    }

    /**
     * 将内存中的网络缓存信息同步到 disk 中
     */
    fun flushCache() {
        (
                (client?.interceptors()?.firstOrNull { it is CacheInterceptor } as? CacheInterceptor)?.backend as? LocalCache
                )?.flush()
    }

}
