/*
 * Adapts the SDK's network interface to the app's HTTP helper. Each request runs on a ThreadPlus
 * worker, so the callback fires away from the caller's thread. Response text goes through
 * parseResponse, which turns any parse failure into a default response instead of throwing.
 */
package bradetia.sdk

import app.net2.NounNetworkHelper
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import com.alralin.bradetia.IEMNetCallback
import com.alralin.bradetia.IEMNetWork
import com.alralin.bradetia.model.BradeTiaResponse
import org.json.JSONObject

class BradeTiaNetworkImpl : IEMNetWork {
    override fun execGet(url: String, params: Map<String, String>, headers: Map<String, String>, callback: IEMNetCallback?) {
        ThreadPlus.submitRunnable {
            val wrapResult = NounNetworkHelper.executeGet(0, url, headers)
            val response = parseResponse(wrapResult.content)
            // The callback is null-checked, so a request with no callback still runs but its
            // result is dropped.
            callback?.onResult(response)
        }
    }

    override fun execPost(url: String, params: Map<String, String>, headers: Map<String, String>, callback: IEMNetCallback?) {
        ThreadPlus.submitRunnable {
            // Each param entry becomes a string field of the JSON body; for example, params {a=1}
            // become {"a":"1"}.
            val jsonObject = JSONObject()
            val iterator = params.entries.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                jsonObject.putOpt(next.key, next.value)
            }
            val headersMap = HashMap<String, String>()
            // Copied into a HashMap because executePost takes that type.
            headersMap.putAll(headers)
            val wrapResult = NounNetworkHelper.executePost(0, url, jsonObject, headersMap, true)
            val response = parseResponse(wrapResult.content)
            // The POST result follows the same parse and callback path as execGet.
            callback?.onResult(response)
        }
    }

    /** Non-JSON or empty content, or a parser failure, gives an unparsed response (code -1). */
    private fun parseResponse(content: String?): BradeTiaResponse =
        runCatching { BradeTiaResponse.parser(JSONObject(content)) }.getOrElse { BradeTiaResponse() }
}
