/*
 * Starts background requests for page data ahead of time and hands their results to a later
 * caller, both on a lazily created cached thread pool. prefetch splits a URL into path, host and
 * query parameters for a RequestTask; fetchPrefetched builds the key type+path+host, answers null
 * at once if prefetchFlags lacks it, and otherwise lets a ResultPoller deliver the result.
 * findPrefetchConfig matches a path and host against the remotely stored prefetch configuration.
 */
package app.webbridge

import android.net.Uri
import android.text.TextUtils
import app.config.RemoteSettings
import app.h5.timing.PayRequest
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

object PrefetchManager {

	/**
	 * Lazy, so the pool is created only on first use.
	 */
	private val executorLazy = lazy { Executors.newCachedThreadPool() }
	private val executor by executorLazy

	val dataCache: ConcurrentHashMap<String, JSONObject> = ConcurrentHashMap<String, JSONObject>()
	val prefetchFlags: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap<String, Boolean>()

	@JvmStatic
	fun prefetch(type: String, url: String) {
		if (url.isEmpty()) {
			return
		}
		try {
			val params = HashMap<String, String>()
			val uri = Uri.parse(url)
			val path = uri.path
			for (key in uri.queryParameterNames) {
				// A key repeated in the query keeps only its first value, since getQueryParameter
				// returns the first.
				params[key] = uri.getQueryParameter(key)
			}
			// Parse or submit failures are swallowed, so prefetch never throws to its caller.
			executor.execute(RequestTask(type, path, params, uri.host))
		} catch (exception: Exception) {
			// Ignore prefetch failures.
		}
	}

	@JvmStatic
	fun fetchPrefetched(type: String, path: String, host: String, callback: JsonCallback) {
		// Plain concatenation, e.g. type "get", path "/a", host "b.com" gives "get/ab.com".
		val key = "$type$path$host"
		if (!prefetchFlags.containsKey(key)) {
			callback.onResult(null)
			return
		}
		executor.execute(ResultPoller(key, callback))
	}

	@JvmStatic
	fun findPrefetchConfig(path: String?, host: String?): PayRequest? {
		if (TextUtils.isEmpty(path)) {
			return null
		}
		val cacheString = RemoteSettings.getInstance().getString("webview_prefetch_config")
		if (TextUtils.isEmpty(cacheString)) {
			return null
		}
		try {
			val dataArray = JSONObject(cacheString).optJSONArray("prefetch_data") ?: return null
			val configs = ArrayList<PayRequest>()
			for (i in 0 until dataArray.length()) {
				configs.add(PayRequest.fromJson(dataArray.optJSONObject(i)))
			}
			// The first config whose path equals path and whose host list contains host wins; any
			// parse error returns null.
			for (config in configs) {
				if (TextUtils.equals(path, config.path)) {
					for (targetHost in config.hostList) {
						if (host == targetHost) {
							return config
						}
					}
				}
			}
		} catch (ignored: Exception) {
		}
		return null
	}

	fun buildParams(method: String, dataJson: JSONObject): Map<String, String> {
		val params = HashMap<String, String>()
		val keys = dataJson.keys()
		while (keys.hasNext()) {
			val key = keys.next()
			params[key] = dataJson.optString(key)
		}
		// Set last, so a "method" key in dataJson is overwritten.
		params["method"] = method
		return params
	}
}
