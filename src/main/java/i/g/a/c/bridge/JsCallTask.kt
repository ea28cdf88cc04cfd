/*
 * Runs one call from a web page. It looks up the named method, checks its parameters and
 * privilege, invokes it and answers through the callback. When no method matches, the listener or
 * fallback handler held by JsBridgeManager takes over; otherwise a not-found result is sent. Each
 * failure path also sends a status report with the page URL, activity package, message and
 * milliseconds since startTime, and each path uses its own status code.
 */
package i.g.a.c.bridge

import android.arch.lifecycle.Lifecycle
import android.text.TextUtils
import sdk.base.jsbridge.core.BridgeLog
import i.g.a.c.bridge.BridgeManager
import sdk.base.jsbridge.core.MethodInvoker
import app.jsbridge.core.JsBridgeCallback
import sdk.web.hybrid.core.model.BridgeResult
import sdk.web.hybrid.core.model.BridgeTarget
import app.talrorix.TalroRix
import org.json.JSONObject

//用于处理接收h5传递过来的bridgeName和主动调用底层对应的具体bridge的任务类
class JsCallTask(private val bridgeName: String, private val callback: JsBridgeCallback, private val lifecycle: Lifecycle?,
                 private val params: JSONObject, private val startTime: Long) : Runnable {
    override fun run() {

        val dispatcher = CallDispatcher
        // When webView is null, the callback's own host and url are used instead, so the lookup
        // and the reports still have values.
        val host = callback.webView ?: callback.host
        val url = callback.webView?.url ?: callback.url
        val activity = callback.activity
        //获取到具体的方法和方法上的注解
        val handler: BridgeTarget? = dispatcher.findMethod(bridgeName, host, lifecycle) ?: run {
            // The listener takes the call only if the name is non-empty. In that case nothing is
            // reported, because the report sits in the else branch.
            if (null != JsBridgeManager.listener && !TextUtils.isEmpty(bridgeName)) {
                JsBridgeManager.listener!!.handleEvent(bridgeName, params, callback.callbackId)
            } else {
                if (null != JsBridgeManager.fallbackHandler) {
                    // The fallback is tried only with a non-null WebView for which it is available
                    // and which it can handle. Every other case answers with not found.
                    callback.webView?.let {
                        val fallbackHandler = JsBridgeManager.fallbackHandler
                        if (fallbackHandler!!.isAvailable() && fallbackHandler.canHandle(it)) {
                            fallbackHandler.call(bridgeName, params, callback)
                        } else {
                            callback.respond(BridgeResult.createMethodNotFoundResult())
                        }
                    } ?: run {
                        callback.respond(BridgeResult.createMethodNotFoundResult())
                    }
                } else {
                    callback.respond(BridgeResult.createMethodNotFoundResult())
                }
                // This report runs whichever answer was sent above, including when the fallback
                // handled the call.
                val reportJson = JSONObject()
                url?.apply {
                    reportJson.put("error_url", "webPageUrl =  $url")
                }
                activity?.apply {
                    reportJson.put("error_activity", "activity = ${activity.packageName}")
                }
                reportJson.put("error_msg", "js call error with method not found, bridgeName =  $bridgeName")
                val eventData = JSONObject()
                // Records elapsed milliseconds: a task started at 1000 that reaches this line at
                // 1250 records 250.
                eventData.put("js_call_not_found_time_cost_time_cost", System.currentTimeMillis() - startTime)
                TalroRix.reportStatus(2, "jsCall", eventData, reportJson)
                BridgeLog.log(CallDispatcher.TAG, "Bridge method not exist.")
            }
            // Every branch of this block yields null, so handler stays null and the code below is
            // skipped.
            null
        }
        handler?.let {
            //获取到方法上的声明,通过注解获取到该方面
            val methodInfo = it.methodInfo
            // A non-null value here is a ready response describing the parameter problem. It is
            // sent as is, and the call stops before privilege is checked.
            val arguments = MethodInvoker.checkParams(params, methodInfo.paramInfos)
            arguments?.let {
                callback.respond(arguments)
                val reportJson = JSONObject()
                url?.apply {
                    reportJson.put("error_url", "webPageUrl =  $url")
                }
                activity?.apply {
                    reportJson.put("error_activity", "activity = ${activity.packageName}")
                }
                reportJson.put("error_msg", "js call error with no params, bridgeName =  $bridgeName")
                val eventData = JSONObject()
                eventData.put("js_call_no_params_time_cost", System.currentTimeMillis() - startTime)
                TalroRix.reportStatus(5, "jsCall", eventData, reportJson)
                return@run
            }
            // Privilege is checked only after the parameters pass. The check uses the callback
            // together with the method info found by the dispatcher.
            if (!dispatcher.hasPrivilege(callback, methodInfo)) {
                callback.respond(BridgeResult.createNoPrivilegeResult())
                val reportJson = JSONObject()
                url?.apply {
                    reportJson.put("error_url", "webPageUrl =  $url")
                }
                activity?.apply {
                    reportJson.put("error_activity", "activity = ${activity.packageName}")
                }
                reportJson.put("error_msg", "js call error with no privilege, bridgeName =  $bridgeName")
                val eventData = JSONObject()
                eventData.put("js_call_no_privilege_time_cost", System.currentTimeMillis() - startTime)
                TalroRix.reportStatus(3, "jsCall", eventData, reportJson)
                return@run
            }
            //调用真正的业务方法具体实现
            val result = MethodInvoker.invokeMethod(it, params, callback)
            // Only methods tagged SYNC have their return value sent here. For any other tag, this
            // task sends nothing after invoking, although the method also received the callback.
            if (methodInfo.tag == "SYNC") {
                if (result != null) {
                    callback.respond(result)
                    // Success timing is reported only when the bridge config enables it. The key
                    // is prefixed with the bridge name, for example
                    // close_js_call_success_time_cost.
                    val needCost = BridgeManager.bridgeConfig.jsCallSuccessCostEnable()
                    if (needCost) {
                        val eventData = JSONObject()
                        eventData.put("${bridgeName}_js_call_success_time_cost", System.currentTimeMillis() - startTime)
                        TalroRix.reportSuccess(0, "jsCall", eventData, JSONObject())
                    }
                } else {
                    // A SYNC method that returns null gets an error answer, so the page is not
                    // left without a response.
                    callback.respond(BridgeResult.createErrorResult("js call error with result null"))
                    val reportJson = JSONObject()
                    url?.apply {
                        reportJson.put("error_url", "webPageUrl =  $url")
                    }
                    activity?.apply {
                        reportJson.put("error_activity", "activity = ${activity.packageName}")
                    }
                    reportJson.put("error_msg", "js call error with null, bridgeName =  $bridgeName")
                    val eventData = JSONObject()
                    eventData.put("js_call_null_time_cost", System.currentTimeMillis() - startTime)
                    TalroRix.reportStatus(4, "jsCall", eventData, reportJson)
                }
            }
        }

    }

}
