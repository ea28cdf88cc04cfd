/*
 * Calls the two skit endpoints. unlock POSTs a JSON body, and queryInfo GETs with skit_id as a
 * query parameter. Each response body is parsed with BaseResponse.parse, and isSuccess then
 * chooses between the success and failure delivery helpers. All the helpers are private and run
 * inside runInUIThread.
 */
package app.drama.unlock

import app.net2.BaseResponse
import app.net2.NounNetworkHelper
import com.bytedance.ug.sdk.alvenix.utils.UrlUtils
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Runs the skit requests on a worker thread and hands the results to the callbacks on the UI thread.
 * An empty response body reaches no callback.
 */
object SkitService {

    /**
     * On success, onSuccess receives the "user_data" object nested in data. It receives null when
     * data is null or has no such object.
     */
    fun unlock(skitId: Long, videoId: Int, callback: UnlockResultCallback) {
        ThreadPlus.submitRunnable {
            val body = JSONObject()
            body.put("skit_id", skitId)
            body.put("skit_video_id", videoId)
            val response = NounNetworkHelper.executePost(0, NounNetworkHelper.buildApiUrl("/sp/api/skit/unlock"), body, null)
            if (response.content.isNotEmpty()) {
                // If the content is not valid JSON, the JSONObject constructor throws here on the
                // worker thread, before any callback runs.
                val decoded = BaseResponse.parse(JSONObject(response.content))
                if (decoded.isSuccess) {
                    ThreadPlus.runInUIThread { deliverUserData(callback, decoded) }
                } else {
                    ThreadPlus.runInUIThread { deliverUnlockError(callback, decoded) }
                }
            }
        }
    }

    /**
     * On success, the data payload is mapped to SkitInfo with Gson. A successful response with
     * null data is reported through onFail rather than onLoaded.
     */
    fun queryInfo(skitId: Long, callback: SkitInfoCallback) {
        ThreadPlus.submitRunnable {
            val base = NounNetworkHelper.buildApiUrl("/sp/api/skit/query_info")
            val params = HashMap<String, String>()
            // The id is sent as its decimal string; for example, 42 becomes "42".
            params["skit_id"] = skitId.toString()
            val url = UrlUtils.appendParams(base, params)
            val response = NounNetworkHelper.executeGet(0, url, null)
            if (response.content.isNotEmpty()) {
                val decoded = BaseResponse.parse(JSONObject(response.content))
                if (decoded.isSuccess) {
                    // The parsed data is turned back into JSON text so that Gson can map it onto
                    // SkitInfo.
                    val raw = decoded.data?.toString()
                    if (raw != null) {
                        val info = Gson().fromJson(raw, SkitInfo::class.java)
                        ThreadPlus.runInUIThread { deliverInfo(callback, info) }
                    } else {
                        ThreadPlus.runInUIThread { deliverEmpty(callback) }
                    }
                } else {
                    ThreadPlus.runInUIThread { deliverError(callback, decoded) }
                }
            }
        }
    }

    private fun deliverUserData(callback: UnlockResultCallback, response: BaseResponse) {
        callback.onSuccess(response.data?.optJSONObject("user_data"))
    }

    private fun deliverUnlockError(callback: UnlockResultCallback, response: BaseResponse) {
        // A null server message becomes "" so that onFail always gets a non-null string.
        callback.onFail(response.errorCode, response.message ?: "")
    }

    private fun deliverInfo(callback: SkitInfoCallback, info: SkitInfo) {
        callback.onLoaded(info)
    }

    private fun deliverEmpty(callback: SkitInfoCallback) {
        // -1 and "empty" are fixed values for a successful response that carried no data.
        callback.onFail(-1, "empty")
    }

    private fun deliverError(callback: SkitInfoCallback, response: BaseResponse) {
        callback.onFail(response.errorCode, response.message ?: "")
    }
}
