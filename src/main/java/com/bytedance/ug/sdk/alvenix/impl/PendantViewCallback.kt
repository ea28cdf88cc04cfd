/*
 * Turns the result of a timer-task request into a timer pendant view for the caller's
 * IPendantViewCreatedCallback. On success it needs an Activity behind context, then builds the
 * view, registers it with RefreshScheduler, binds the task and config, and arms a completion
 * callback that opens the timer red packet dialog. Each failure path, request errors included,
 * ends in callback.onFailed with its own error code.
 */
package com.bytedance.ug.sdk.alvenix.impl

import android.content.Context

import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.alvenix.api.new_pendant.PendantConfig
import com.bytedance.ug.sdk.alvenix.api.new_pendant.TimerPendantConfig
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.timer_pendant.IxdaTraTimerPendantView
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.timer_pendant.IxdaTraTimerTask
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.timer_red_packet.TimerRedPacketDialogActivity
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger

import ads.utils.ResultCallback
import app.net.callback.ResultCallback as RequestCallback
import ui.refresh.RefreshScheduler

import java.lang.reflect.Type

class PendantViewCallback(
    private val context: Context,
    private val callback: IPendantViewCreatedCallback<IxdaTraTimerPendantView>,
    private val config: PendantConfig,
    private val type: Type
) : RequestCallback<IxdaTraTimerTask> {
    override fun onSuccess(result: IxdaTraTimerTask) {
        // Checked first, so no view is built or registered when there is no Activity.
        if (ContextUtils.getActivity(context) == null) {
            callback.onFailed(IPendantViewCreatedCallback.ERR_CODE_GET_CONTEXT_FAILED, "need activity context")
            return
        }
        try {
            val realView = IxdaTraTimerPendantView(context)
            RefreshScheduler.register(realView)
            // config must be a TimerPendantConfig; any other PendantConfig throws here and ends in
            // the catch below.
            realView.bindModel(result, config as TimerPendantConfig)
            realView.setTimerCompletionCallback(object : ResultCallback<Any?> {
                override fun onResult(result1: Any?, errCode: Int, errMsg: String?) {
                    Logger.d("AlveNixServiceImpl", "timer task done, should show red packet.")
                    // The Activity is looked up again when the timer ends; if it is gone,
                    // destroyed or finishing by then, no dialog is shown.
                    val activity = ContextUtils.getActivity(context)
                    if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                        TimerRedPacketDialogActivity.start(activity, result)
                    }
                }
            })
            callback.onSuccess(realView)
        } catch (e: Throwable) {
            Logger.d("AlveNixServiceImpl", "cast class failed, msg = " + e.message)
            callback.onFailed(IPendantViewCreatedCallback.ERR_CODE_CAST_CLASS_FAILED, "cast class failed.")
        }
    }

    override fun onError(code: Int, msg: String?) {
        Logger.d(
            "AlveNixServiceImpl",
            "create pendant view failed, type = $type, errCode = $code, errMsg = $msg"
        )
        callback.onFailed(IPendantViewCreatedCallback.ERR_CODE_GET_TASK_FAILED, "errCode = $code, errMsg = $msg")
    }
}
