/*
 * Runnable that fires a prefetch request for a path and host when PrefetchManager has a config for
 * them, and records completion under a key built from type, path and host. It marks the key false
 * before sending. Either callback then sets it true, and success also stores the response in
 * dataCache, where ResultPoller reads it.
 */
package app.webbridge

import android.text.TextUtils

import i.g.a.c.callback.JsonCallback
import i.g.a.c.callback.HttpClient
import cashier.util.UrlConfig

import java.util.HashMap

import org.json.JSONObject

class RequestTask(
    val type: String,
    private val path: String?,
    private val queryMap: HashMap<String, String>,
    private val host: String?
) : Runnable {
    override fun run() {
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(host)) {
            // Plain concatenation, with no separator between the three parts.
            val key = this.type + path + host
            val config = PrefetchManager.findPrefetchConfig(path, host)
            val dataJson = config?.dataJson
            if (config != null && dataJson != null) {
                PrefetchManager.prefetchFlags[key] = false
                val callback = object : JsonCallback {
                    override fun onSuccess(response: JSONObject?) {
                        // Results are recorded only while the key is still present in
                        // prefetchFlags.
                        if (PrefetchManager.prefetchFlags.containsKey(key)) {
                            PrefetchManager.prefetchFlags[key] = true
                            response?.let { PrefetchManager.dataCache[key] = it }
                        }
                    }

                    override fun onFailure(response: JSONObject?) {
                        if (PrefetchManager.prefetchFlags.containsKey(key)) {
                            PrefetchManager.prefetchFlags[key] = true
                        }
                    }
                }
                // A one-part name copies queryMap[value] to the top level under the key value. A
                // two-part name starting with biz_content fills that nested object. Other shapes
                // are ignored.
                for (replaceItem in config.fieldList) {
                    val path = replaceItem.name
                    val split = path.split(".")
                    if (split.size == 1) {
                        val itemKey = replaceItem.value
                        dataJson.put(itemKey, queryMap[itemKey])
                    } else if (split.size == 2 && split[0] == "biz_content") {
                        dataJson.optJSONObject("biz_content")?.put(split[1], queryMap[split[1]])
                    }
                }
                if (config.dataType == "JSON") {
                    HttpClient.postJson(config.api, null, HashMap(), dataJson.toString(), callback)
                    return
                }
                val method = dataJson.optString("method")
                HttpClient.get(
                    config.api,
                    PrefetchManager.buildParams(method, dataJson),
                    UrlConfig.buildHeaders(config.api, method, null),
                    callback
                )
            }
        }
    }
}
