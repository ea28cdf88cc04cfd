/*
 * Adds a bd_did query parameter carrying the AppLog device id to any outgoing request whose URL
 * lacks a non-empty one. The companion registers itself as an AppLog data observer. When an id
 * callback finds a non-empty did, it unregisters and wakes every thread waiting on the shared
 * condition. intercept uses the did directly when it is present. Otherwise it takes the shared
 * lock, reads the did again and waits for that wake-up before rebuilding the URL through withDid.
 * If no did turns up, the request proceeds unchanged.
 */
package app.net

import android.net.Uri
import com.bytedance.applog.IDataObserver
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import org.json.JSONObject

class DidInterceptor : Interceptor {

    // 监听 AppLog 的 did 回调，did 就绪后唤醒等待中的请求
    companion object : IDataObserver {

        /**
         * Runs once when DidInterceptor's class is loaded, so the observer is registered before
         * any intercept call.
         */
        init {
            AppLogProxy.addDataObserver(this)
        }

        /**
         * Shared by every interceptor instance and every thread; didReady may only be awaited or
         * signalled while lock is held.
         */
        val lock = ReentrantLock()
        val didReady = lock.newCondition()

        override fun onIdLoaded(did: String?, iid: String?, ssid: String?) {
            handleDidUpdate()
        }

        override fun onRemoteIdGet(
            changed: Boolean,
            oldDid: String?,
            newDid: String?,
            oldIid: String?,
            newIid: String?,
            oldSsid: String?,
            newSsid: String?
        ) {
            handleDidUpdate()
        }

        override fun onRemoteConfigGet(changed: Boolean, config: JSONObject?) {
        }

        override fun onAbVidsChange(vids: String?, extVids: String?) {
        }

        override fun onRemoteAbConfigGet(changed: Boolean, abConfig: JSONObject?) {
        }

        private fun handleDidUpdate() {
            checkDid()
        }

        /**
         * intercept also calls this whenever the did is non-blank, so waiting threads are released
         * even without a fresh callback.
         */
        private fun checkDid() {

            if (AppLogProxy.did.isEmpty()) {
                return
            }

            // Once a did exists, later id callbacks no longer arrive here, but calls from
            // intercept still signal.
            AppLogProxy.removeDataObserver(this)
            lock.lock()
            try {
                didReady.signalAll()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            lock.unlock()
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        val did = AppLogProxy.did
        if (!did.isBlank()) {
            checkDid()
        }

        // A URL whose bd_did is already set keeps it untouched.
        if (!hasDid(request)) {

            // 先从applog取一次
            val didResult = AppLogProxy.did.takeIf { it.isNotEmpty() }

            request = if (didResult != null) {
                withDid(chain.request(), didResult, AppLogProxy.did)
            } else {
                // applog获取did为空
                lock.lock()
                // A signal sent between the first read and taking the lock would be lost to await,
                // so this second read under the lock catches a did that arrived in that gap.
                val reCheckDid = AppLogProxy.did.takeIf { it.isNotEmpty() }
                val lockedRequest = if (reCheckDid != null) {

                    // 加锁后再取一次，did 可能已异步返回
                    withDid(
                        chain.request(),
                        reCheckDid,
                        AppLogProxy.did
                    )
                } else {
                    // 等待 did 就绪后再填充
                    try {
                        // This thread blocks until signalAll fires or the chain's connect timeout
                        // passes; if the did is still empty then, or await throws, the request goes
                        // on without bd_did.
                        val waitMillis = chain.connectTimeoutMillis().toLong()
                        // With the 15-second connect timeout that NetManager sets, waitMillis is
                        // 15000; a timeout of 0 makes await wait with no limit.
                        if (waitMillis > 0) didReady.await(waitMillis, TimeUnit.MILLISECONDS) else didReady.await()
                        val waitedDid = AppLogProxy.did
                        if (waitedDid.isNotEmpty()) withDid(request, waitedDid, waitedDid) else request
                    } catch (e: Exception) {
                        e.printStackTrace()
                        request
                    }
                }
                lock.unlock()
                lockedRequest
            }
        }
        return chain.proceed(request)
    }

    /**
     * 检查url中是否携带了did信息
     */
    private fun hasDid(request: Request): Boolean {
        // The OkHttp URL is reparsed as an Android Uri; a missing bd_did and an empty one both
        // count as absent.
        val uri = Uri.parse(request.url().toString())
        val currentDid = uri.getQueryParameter("bd_did")
        return !currentDid.isNullOrEmpty()
    }

    /**
     * 为url填充 bd_did
     */
    private fun withDid(
        request: Request,
        did: String,
        realDid: String?
    ): Request {
        val uri = Uri.parse(request.url().toString())

        // 检查 url 是否存在 did 数据
        val currentDid = uri.getQueryParameter("bd_did")

        if (!currentDid.isNullOrEmpty()) return request

        // getQueryParameter returns only the first value for each name, so repeated names collapse
        // to one, and HashMap iteration decides the order of the rest.
        val queryMap = HashMap<String?, String?>()
        uri.queryParameterNames.forEach {
            if (it == "bd_did") {
                return@forEach
            }
            queryMap[it] = uri.getQueryParameter(it)
        }

        val newUri = Uri.Builder()
            .scheme(uri.scheme)
            .encodedAuthority(uri.encodedAuthority)
            .path(uri.path)
            .fragment(uri.fragment)
            .apply {
                appendQueryParameter("bd_did", did)
                queryMap.forEach { (key, value) ->
                    appendQueryParameter(key, value)
                }
            }.build()
        return request.newBuilder().url(newUri.toString()).build()
    }
}
