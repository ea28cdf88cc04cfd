package app.noun.bridge

import android.net.Uri
import app.net2.NounNetworkHelper
import org.json.JSONObject

/**
 * The request a drama page asks for through nounRequestNetwork, sent over the drama API helper: a
 * GET carries the params as its query, a POST sends them as JSON ("json") or as a form. The
 * callback gets the raw body and the response headers as a JSON text, or the failure's code.
 */
class RequestTask(
    private val url: String,
    private val method: String,
    private val params: String,
    private val contentType: String,
    private val header: String,
    private val callback: RequestCallback
) : Runnable {

    interface RequestCallback {
        fun onSuccess(resp: String, respHeader: String)
        fun onFailure(code: Int, msg: String)
    }

    override fun run() {
        try {
            val headers = if (header.isEmpty()) null else JSONObject(header).let { json ->
                json.keys().asSequence().associateWith { json.optString(it) }
            }
            val body = if (params.isEmpty()) JSONObject() else JSONObject(params)
            val response = when (method.lowercase()) {
                "get" -> NounNetworkHelper.executeGet(20480, Uri.parse(url).buildUpon().apply {
                    body.keys().forEach { appendQueryParameter(it, body.optString(it)) }
                }.build().toString(), headers)
                "post" -> NounNetworkHelper.executePost(20480, url, body, headers, contentType != "json")
                else -> return callback.onFailure(-1, "unsupported method: $method")
            }
            if (response.isSuccess) {
                callback.onSuccess(response.content, response.header ?: "")
            } else {
                callback.onFailure(response.code, response.msg ?: "")
            }
        } catch (e: Exception) {
            callback.onFailure(-1, e.toString())
        }
    }
}
