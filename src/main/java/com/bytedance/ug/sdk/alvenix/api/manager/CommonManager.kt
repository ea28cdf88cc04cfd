/*
 * Relays generic typed JSON messages in both directions. Incoming calls go to at most one
 * registered listener. Outgoing requests are wrapped in a CommonRequest that carries the caller's
 * callback, and that request is handed to TaskExecutor. The listener field is the only shared
 * state, and register and unregister simply overwrite it.
 */
package com.bytedance.ug.sdk.alvenix.api.manager

import app.reward.task.CommonRequest
import lucky.download.TaskExecutor
import com.bytedance.ug.sdk.alvenix.api.callback.ICommonListenerCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IRequestCommonCallback
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONObject

object CommonManager {

    private const val TAG = "CommonManager"

    private var commonListenerCallback: ICommonListenerCallback? = null

    fun onCommonCall(type: String, data: JSONObject) {
        Logger.d(TAG, "onCommonCall type $type data $data")
        // The safe call skips a null field, so with no listener registered the message is only
        // logged and then dropped.
        commonListenerCallback?.onCommonCall(type, data)
    }

    /**
     * 一次只能有一个监听者.
     */
    fun registerCommonListener(callback: ICommonListenerCallback) {
        Logger.d(TAG, "registerCommonListener")
        commonListenerCallback = callback
    }

    fun requestCommon(type: String, data: JSONObject, callback: IRequestCommonCallback) {
        Logger.d(TAG, "requestCommon type $type data $data")
        TaskExecutor.execute(CommonRequest(type, data, callback))
    }

    fun unregisterCommonListener() {
        Logger.d(TAG, "unregisterCommonListener")
        // After this, onCommonCall does nothing beyond logging until a listener is registered
        // again.
        commonListenerCallback = null
    }
}
