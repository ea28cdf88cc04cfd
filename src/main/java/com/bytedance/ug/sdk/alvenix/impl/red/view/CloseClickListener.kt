/*
 * Handles the close tap on the red-packet dialog. It first logs a close event whose path is "coin"
 * when the current red packet's alveNixSource is true and "app" otherwise. Then it either hands
 * off to the retain dialog or closes and notifies.
 */
package com.bytedance.ug.sdk.alvenix.impl.red.view

import android.view.View
import com.bytedance.ug.sdk.alvenix.api.redpacket.DialogType
import com.bytedance.ug.sdk.alvenix.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.alralin.nounsdk.proguard.redpacket.RedPopupModel

import app.dialog.red.RedDialogView
import ads.manager.AlveNixConfigManager
import org.json.JSONObject

class CloseClickListener(
    val dialogView: RedDialogView,
    val activity: RedPacketDialogActivity,
    val model: RedPopupModel
) : View.OnClickListener {
    override fun onClick(view: View) {
        AlveNixConfigManager.getInstance().onAppLogEvent("new_user_task_close_click", JSONObject().apply {
            put("path", if (RedManager.sCurRedPacket?.alveNixSource == true) "coin" else "app")
        })
        // With retain enabled, the activity stays open and no callbacks fire here; the retain
        // dialog is shown only when dialogView invokes the callback set on it.
        if (activity.mModel.showRetainDialog) {
            dialogView.setCallback { activity.showRetainDialog() }
            AlveNixConfigManager.getInstance().onAppLogEvent("new_user_task_retain_popup_show", JSONObject().apply {
                put("path", if (RedManager.sCurRedPacket?.alveNixSource == true) "coin" else "app")
            })
            return
        }
        // The activity is finished first, then close, dismiss and end with user-cancel are
        // reported in that order. Each call is skipped when there is no current packet or
        // callback.
        activity.finish()
        RedManager.sCurRedPacket?.callback?.onCloseClick(DialogType.RED_PACKET)
        RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_PACKET)
        RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_USER_CANCEL)
    }
}
