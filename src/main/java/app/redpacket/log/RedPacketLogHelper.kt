/*
 * Sends red packet lifecycle analytics events (start, show, open, close, withdraw, done dialogs,
 * end) through the AlveNixConfigManager singleton's onAppLogEvent, and writes each one to Logger
 * under TAG. Most events carry the JSON from the current red packet's popupListener, read from
 * RedManager.sCurRedPacket at call time, so that shared state decides the payload. Events that
 * carry an extra value build a fresh JSONObject holding that value, then copy every key of the
 * listener's JSON into it. logStart sends only enter_from and no listener data.
 */
package app.redpacket.log

import ads.manager.AlveNixConfigManager
import com.bytedance.ug.sdk.alvenix.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONObject

object RedPacketLogHelper {

    private const val TAG = "RedPacketLogHelper"

    /**
     * When RedManager.sCurRedPacket or its popupListener is null, the safe calls yield null, and
     * that null is passed to onAppLogEvent as the event's params.
     */
    fun logPopupResult() {
        Logger.d(TAG, "logPopupResult")
        AlveNixConfigManager.getInstance().onAppLogEvent("red_packet_popup_result", RedManager.sCurRedPacket?.popupListener?.toJson())
    }

    /**
     * Puts code first and then copies each key of the listener JSON, so a listener key also named
     * code would replace the given value; with no listener, only code is sent.
     */
    fun logAutoWithdrawEnd(code: Int) {
        Logger.d(TAG, "logAutoWithdrawEnd, code = $code")
        val params = JSONObject().apply {
            put("code", code)
            RedManager.sCurRedPacket?.popupListener?.toJson()?.let { json ->
                json.keys().forEach { key ->
                    put(key, RedManager.sCurRedPacket?.popupListener?.toJson()?.get(key))
                }
            }
        }
        AlveNixConfigManager.getInstance().onAppLogEvent("red_packet_auto_withdraw_end", params)
    }

    /**
     * Sends the enum constant's name, not its ordinal, under end_status, then merges the listener
     * JSON the same way as logAutoWithdrawEnd.
     */
    fun logEnd(endStatus: EndStatus) {
        Logger.d(TAG, "logEnd, status = $endStatus")
        val params = JSONObject().apply {
            put("end_status", endStatus.name)
            RedManager.sCurRedPacket?.popupListener?.toJson()?.let { json ->
                json.keys().forEach { key ->
                    put(key, RedManager.sCurRedPacket?.popupListener?.toJson()?.get(key))
                }
            }
        }
        AlveNixConfigManager.getInstance().onAppLogEvent("red_packet_end", params)
    }

    /**
     * Takes a plain string rather than an EnterFrom value and does not read
     * RedManager.sCurRedPacket, so its payload does not depend on a current red packet.
     */
    fun logStart(enterFrom: String) {
        Logger.d(TAG, "logStart enterFrom = $enterFrom")
        val params = JSONObject().apply {
            put("enter_from", enterFrom)
        }
        AlveNixConfigManager.getInstance().onAppLogEvent("red_packet_start", params)
    }

    fun logRedPacketShow() {
        Logger.d(TAG, "logRedPacketShow")
        AlveNixConfigManager.getInstance().onAppLogEvent("red_packet_show", RedManager.sCurRedPacket?.popupListener?.toJson())
    }

    /**
     * Uses the same code key as logAutoWithdrawEnd; the two are told apart only by event name,
     * red_packet_withdraw_end versus red_packet_auto_withdraw_end.
     */
    fun logWithdrawEnd(status: Int) {
        Logger.d(TAG, "logWithdrawEnd, status = $status")
        val params = JSONObject().apply {
            put("code", status)
            RedManager.sCurRedPacket?.popupListener?.toJson()?.let { json ->
                json.keys().forEach { key ->
                    put(key, RedManager.sCurRedPacket?.popupListener?.toJson()?.get(key))
                }
            }
        }
        AlveNixConfigManager.getInstance().onAppLogEvent("red_packet_withdraw_end", params)
    }

    /**
     * The action string is sent under action, and listener keys are merged after it.
     */
    fun logRedDoneDialogClick(action: String) {
        Logger.d(TAG, "logRedDoneDialogClick action = $action")
        val params = JSONObject().apply {
            put("action", action)
            RedManager.sCurRedPacket?.popupListener?.toJson()?.let { json ->
                json.keys().forEach { key ->
                    put(key, RedManager.sCurRedPacket?.popupListener?.toJson()?.get(key))
                }
            }
        }
        AlveNixConfigManager.getInstance().onAppLogEvent("red_packet_done_click", params)

    }

    fun logRedPacketOpen() {
        Logger.d(TAG, "logRedPacketOpen")
        AlveNixConfigManager.getInstance().onAppLogEvent("red_packet_click_open", RedManager.sCurRedPacket?.popupListener?.toJson())
    }

    fun logRedPacketClose() {
        Logger.d(TAG, "logRedPacketClose")
        AlveNixConfigManager.getInstance().onAppLogEvent("red_packet_close", RedManager.sCurRedPacket?.popupListener?.toJson())
    }

    fun logRedDoneResult() {
        Logger.d(TAG, "logRedDoneResult")
        AlveNixConfigManager.getInstance().onAppLogEvent("red_packet_done_result", RedManager.sCurRedPacket?.popupListener?.toJson())
    }

    fun logRedDoneDialogShow() {
        Logger.d(TAG, "logRedDoneDialogShow")
        AlveNixConfigManager.getInstance().onAppLogEvent("red_packet_done_show", RedManager.sCurRedPacket?.popupListener?.toJson())
    }

    /**
     * Logs under red_packet_again_result_show, an event name that does not follow the method's
     * name.
     */
    fun logRedResultDialogShow() {
        Logger.d(TAG, "logRedResultDialogShow")
        AlveNixConfigManager.getInstance().onAppLogEvent("red_packet_again_result_show", RedManager.sCurRedPacket?.popupListener?.toJson())
    }

    fun logRedDoneDialogClose() {
        Logger.d(TAG, "logRedDoneDialogClose")
        AlveNixConfigManager.getInstance().onAppLogEvent("red_packet_done_close", RedManager.sCurRedPacket?.popupListener?.toJson())
    }

    fun logWithdrawDialogShow() {
        Logger.d(TAG, "logWithdrawDialogShow")
        AlveNixConfigManager.getInstance().onAppLogEvent("red_packet_withdraw_show", RedManager.sCurRedPacket?.popupListener?.toJson())
    }

    fun logWithdrawDialogClose() {
        Logger.d(TAG, "logWithdrawDialogClose")
        AlveNixConfigManager.getInstance().onAppLogEvent("red_packet_withdraw_close", RedManager.sCurRedPacket?.popupListener?.toJson())
    }
    /**
     * Auto and manual withdraw starts are separate events, each carrying only the listener JSON.
     */
    fun logAutoWithdrawStart() {
        Logger.d(TAG, "logAutoWithdrawStart")
        AlveNixConfigManager.getInstance().onAppLogEvent("red_packet_auto_withdraw_start", RedManager.sCurRedPacket?.popupListener?.toJson())
    }

    fun logWithdrawStart() {
        Logger.d(TAG, "logWithdrawStart")
        AlveNixConfigManager.getInstance().onAppLogEvent("red_packet_withdraw_start", RedManager.sCurRedPacket?.popupListener?.toJson())
    }


}
