/*
 * Fetches a popup model through the requester and opens the red-packet dialog activity when the
 * server allows it. show sends the request, and its result is stored on popupListener, logged and
 * passed to showDialog. requestDetail instead registers a completion callback; its success model
 * is forced to pop and tagged with the caller's key before the same checks run. Each path that
 * opens no dialog reports STATUS_NOT_SHOW to callback, if one is set.
 */
package app.redpacket2

import android.content.Context
import ads.manager.AlveNixConfigManager
import app.popup2.TaskDataCallback
import app.popup2.TaskDoneCallback
import app.redpacket.log.RedPacketLogHelper
import app.redpacket.log.RedPacketLogParams
import ad.reward.AdLoader
import i.g.a.c.urlrequest.UrlRequester
import i.g.a.c.urlrequest.UrlRequesterImpl
import app.withdraw.WithdrawService
import com.bytedance.ug.sdk.alvenix.api.redpacket.EndStatus
import com.bytedance.ug.sdk.alvenix.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import com.bytedance.ug.sdk.alvenix.impl.red.view.RedPacketDialogActivity
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.alralin.nounsdk.proguard.redpacket.RedPopupModel

/**
 *  红包管理
 */
class RedPacket(
    val context: Context,
    val alveNixSource: Boolean = false,
    val callback: IRedCallback? = null,
    val popupListener: RedPacketLogParams? = null,
    val repository: UrlRequester = UrlRequesterImpl(),
    val rewardHelper: WithdrawService? = ServiceManager.getInstance()
        .getService(WithdrawService::class.java),
    val configProvider: AdLoader? = ServiceManager.getInstance()
        .getService(AdLoader::class.java),
) {
    fun show() {
        requestPopup()
    }

    /**
     * Nothing is returned here; the outcome arrives only through the TaskDataCallback passed to
     * requestParams.
     */
    private fun requestPopup() {
        Logger.d(RedManager.TAG, "requestPopup")
        // The source flag is only sent when alveNixSource is true; otherwise the request carries
        // an empty map.
        val params = mutableMapOf<String, String>().apply {
            if (alveNixSource) {
                put("alralin_alvenix_source", "1")
            }
        }
        repository.requestParams(params, object : TaskDataCallback {
            override fun onResult(model: RedPopupModel) {
                Logger.d(RedManager.TAG, "requestPopup result, $model")
                // When popupListener is present, it receives the model before logPopupResult and
                // showDialog run.
                popupListener?.popupInfo = model
                RedPacketLogHelper.logPopupResult()
                showDialog(model)
            }
        })
    }


    /**
     *  展示红包弹窗
     */
    private fun showDialog(model: RedPopupModel) {
        // A non-zero errNo is checked first, so an error model never opens the dialog, even when
        // pop is true.
        if (model.errNo != 0) {
            callback?.onEnd(EndStatus.STATUS_NOT_SHOW)
            return
        }
        if (!model.pop) {
            Logger.d(RedManager.TAG, "server shown before")
            callback?.onEnd(EndStatus.STATUS_NOT_SHOW)
            return
        }

        Logger.d(RedManager.TAG, "show dialog")
        // Started with the app context from AlveNixConfigManager, not the constructor context.
        RedPacketDialogActivity.startActivity(AlveNixConfigManager.getInstance().context, model)
    }

    /**
     * This only registers a TaskDoneCallback on the requester; this method sends no request.
     */
    fun requestDetail(readKey: String) {
        Logger.d(RedManager.TAG, "request detail first")
        repository.registerCallback(object : TaskDoneCallback {
            override fun onFailed(errorCode: Int, errorMsg: String) {
                Logger.d(RedManager.TAG, "request detail fail " + errorCode + ", " + errorMsg)
                callback?.onEnd(EndStatus.STATUS_NOT_SHOW)
            }

            // Forcing pop to true skips the "shown before" branch, but errNo still decides whether
            // the dialog opens.
            override fun onSuccess(model: RedPopupModel) {
                Logger.d(RedManager.TAG, "request detail success " + model)
                // 复制 model，只覆盖第二个参数（true）和 readKey
                showDialog(model.copy(pop = true, dialogKey = readKey))
            }
        })
    }
}
