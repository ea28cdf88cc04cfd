/*
 * Sends two init POST requests inside tasks handed to ThreadPlus.submitRunnable, and reports the
 * outcome to a callback through ThreadPlus.runInUIThread. Both methods share one flow: send the
 * request, drop an empty body, parse it to JSON, check it with BaseResponse, then hand the data or
 * a failure to the callback. The boot-settings path passes the data object, the whole response
 * JSON and the headers, while the init-config path passes only the whole JSON.
 */
package app.boot

import app.common.AppContext
import app.identity.RoaIdProvider
import app.json.JsonUtils
import app.net2.BaseResponse
import app.net2.NounNetworkHelper
import app.payment.PaymentFlags
import com.bytedance.applog.AppLog
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import org.json.JSONObject

object BootSettingsFetcher {
    fun requestBootSettings(callback: BootSettingsCallback) {
        val requestBody = JSONObject()
        ThreadPlus.submitRunnable {
            // NounNetworkHelper is an object, so this let never yields null by itself. The elvis
            // below fires only when the inner chain returns null, which happens on an empty body
            // or on a body that JsonUtils cannot turn into an object.
            NounNetworkHelper.let { networkHelper ->
                networkHelper.executePost(
                    20480,
                    networkHelper.buildApiUrl("/sp/api/init/boot_settings"),
                    requestBody,
                    null
                ).takeIf {
                    it.content.length > 0
                }?.let { response ->
                    val responseJson = JsonUtils.toJsonObject(response.content) ?: return@let null
                    BaseResponse.parse(responseJson).let { parsed ->
                        if (parsed.isSuccess) {
                            parsed.data?.let { data ->
                                ThreadPlus.runInUIThread { callback.onSuccess(data, responseJson, response.headers) }
                            }
                        } else {
                            ThreadPlus.runInUIThread {
                                callback.onFailure()
                            }
                        }
                    }
                    // Returning the response here keeps the outer elvis from running, so a
                    // non-success result reports onFailure only once.
                    response
                }
            } ?: ThreadPlus.runInUIThread {
                callback.onFailure()
            }
        }
    }

    fun requestAppInitConfig(callback: JsonCallback) {
        // The body is built on the calling thread before the task is submitted; ran_id is sent
        // only when present and not blank, and roa_id only when not empty.
        val requestBody = JSONObject().apply {
            put("rap_id", AppLog.getDid())
            PaymentFlags.getRanId(AppContext.context)?.takeUnless { it.isBlank() }?.let { ranId ->
                put("ran_id", ranId)
            }
            RoaIdProvider.getRoaId().takeIf { it.isNotEmpty() }?.let { roaId ->
                put("roa_id", roaId)
            }
        }

        ThreadPlus.submitRunnable {
            NounNetworkHelper.let { networkHelper ->
                networkHelper.executePost(
                    20480,
                    networkHelper.buildApiUrl("/sp/api/init/app_init_config"),
                    requestBody,
                    null
                ).takeIf {
                    it.content.length > 0
                }?.let { response ->
                    val responseJson = JsonUtils.toJsonObject(response.content) ?: return@let null
                    BaseResponse.parse(responseJson).let { parsed ->
                        if (parsed.isSuccess) {
                            parsed.data?.let {
                                ThreadPlus.runInUIThread { callback.onSuccess(responseJson) }
                            }
                        } else {
                            ThreadPlus.runInUIThread {
                                callback.onFailure()
                            }
                        }
                    }
                    response
                }
            } ?: ThreadPlus.runInUIThread {
                callback.onFailure()
            }
        }
    }
}
