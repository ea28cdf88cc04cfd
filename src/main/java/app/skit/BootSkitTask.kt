/*
 * Asks the server for a boot skit id, then asks the drama SDK to load that drama, and records the
 * outcome in the shared DramaTracker fields that logJumpResult later reports. Each outcome posts
 * the optional callback's onDone to the main looper, except an SDK reply that arrives after
 * finished is already set. Once a load has finished, later runs skip the drama request and only
 * notify.
 */
package app.skit

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.json.JsonUtils
import com.bytedance.applog.AppLog
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import app.net2.BaseResponse
import app.net2.NounNetworkHelper
import app.identity.RoaIdProvider
import org.json.JSONObject

class BootSkitTask(val callback: Callback? = null) : Runnable {

    companion object {
        /**
         * Shared main-looper handler, so onDone runs on the UI thread whatever thread executes
         * run.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    override fun run() {
        val params = JSONObject()
        params.put("bd_did", AppLog.getDid())
        // roa_id is sent only when the provider returns a non-empty value.
        RoaIdProvider.getRoaId().takeIf { it.isNotEmpty() }?.let { params.put("roa_id", it) }

        val safeGetResponse = NounNetworkHelper.executePost(
            20480, NounNetworkHelper.buildApiUrl("/sp/api/init/boot_skit"), params, null
        )
        // An empty body, unparseable JSON or a parser exception all become null, which the next
        // check treats as a failed request.
        val content = safeGetResponse.takeIf { it.content.isNotEmpty() }?.content?.let { JsonUtils.toJsonObject(it) }?.let {
            runCatching { BaseResponse.ApiResultParser.parse(it) }.getOrNull()
        }

        // A response counts only if isSuccess is true and it carries data; anything else sets
        // reason to "request_error".
        val data = content?.takeIf { it.isSuccess }?.data
        if (data == null) {
            DramaTracker.reason = "request_error"
            callback?.let { mainHandler.post(it::onDone) }
            return
        }

        // A missing skit_id yields the -1 default and is reported as "skit_id_is_empty"; any other
        // value of zero or below, such as 0, is "skit_id_is_error".
        val skitId = data.optLong("skit_id", -1)

        if (skitId == -1L) {
            DramaTracker.reason = "skit_id_is_empty"
            callback?.let { mainHandler.post(it::onDone) }
        } else if (skitId <= 0) {
            DramaTracker.reason = "skit_id_is_error"
            callback?.let { mainHandler.post(it::onDone) }
        } else if (DramaTracker.finished) {
            callback?.let { mainHandler.post(it::onDone) }
        } else {
            DramaTracker.skitId = skitId
            // Clearing polling ends pollSkit's loop at its next check, since a valid id has
            // arrived.
            DramaTracker.polling = false
            // Time from the start set by requestSkit or pollSkit to the id's arrival, e.g. start
            // 1000 ms and now 1750 ms gives 750.
            DramaTracker.loadTime = SystemClock.elapsedRealtime() - DramaTracker.startTime

            DPSdk.factory().requestDrama(listOf(DramaTracker.skitId), object : IDPWidgetFactory.DramaCallback {
                override fun onSuccess(dataList: List<DPDrama>?, info: Map<String, Any>?) {
                    // A null or empty list is handled like an error; the finished check on each
                    // branch lets only the first reply set the result and post onDone.
                    if (dataList?.takeIf { it.isNotEmpty() } != null) {
                        if (!DramaTracker.finished) {
                            DramaTracker.finished = true
                            DramaTracker.loadSuccess = true
                            callback?.let { mainHandler.post(it::onDone) }
                        }
                    } else if (!DramaTracker.finished) {
                        DramaTracker.reason = "drama_load_failed"
                        DramaTracker.finished = true
                        callback?.let { mainHandler.post(it::onDone) }
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    if (!DramaTracker.finished) {
                        DramaTracker.finished = true
                        DramaTracker.reason = "drama_load_failed"
                        callback?.let { mainHandler.post(it::onDone) }
                    }
                }
            })
        }
    }
}
