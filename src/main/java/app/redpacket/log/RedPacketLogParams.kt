/*
 * Collects a red packet's popup and done responses plus auto-withdraw flags and flattens them into
 * one JSONObject of analytics fields. The fields are mutable and are read only when toJson runs,
 * so values set later show up in later events.
 */
package app.redpacket.log

import app.reward.dialog.toInt
import app.withdraw2.canInspireAd
import app.withdraw2.canWithdraw
import com.alralin.nounsdk.proguard.redpacket.RedPacketModel
import com.alralin.nounsdk.proguard.redpacket.RedPopupModel
import org.json.JSONObject

class RedPacketLogParams(private val enterFrom: EnterFrom) {

    var popupInfo: RedPopupModel? = null
    var doneInfo: RedPacketModel? = null
    var autoWithdrawSuccess : Boolean = false
    var autoWithdraw : Boolean = false

    /**
     * Missing data maps to fixed defaults: absent numbers become -1, strategy types become 0, and
     * task keys become an empty string. For example, with popupInfo null, popup_err_no is -1 and
     * popup_task_strategy_type is 0.
     */
    fun toJson(): JSONObject {
        return JSONObject().also {
            it.put("enter_from", enterFrom.name)


            it.put("popup_err_no", popupInfo?.errNo ?: -1)
            it.put("popup_is_pop", popupInfo?.pop ?: -1)
            it.put("popup_amount", popupInfo?.amount ?: -1)
            it.put("popup_task_strategy_type", popupInfo?.taskStrategyType ?: 0)

            it.put("done_err_no", doneInfo?.code ?: -1)
            it.put("done_reward_amount", doneInfo?.rewardAmount ?: -1)

            it.put("done_withdraw", doneInfo?.canWithdraw?.toInt() ?: -1)
            it.put("done_withdraw_amount0", doneInfo?.withdrawAmount0 ?: -1)
            it.put("done_withdraw_key0", doneInfo?.withdrawTaskKey0 ?: "")
            it.put("done_withdraw_amount1", doneInfo?.withdrawAmount1 ?: -1)
            it.put("done_withdraw_key1", doneInfo?.withdrawTaskKey1 ?: "")
            it.put("done_popup_task_strategy_type", doneInfo?.taskStrategyType ?: 0)

            it.put("done_ad", doneInfo?.canInspireAd()?.toInt() ?: -1)
            it.put("done_ad_key", doneInfo?.adTaskKey ?: "")
            it.put("done_ad_rit", doneInfo?.adRit ?: -1)

            // Booleans, like canWithdraw and canInspireAd above, go through the imported toInt
            // before being stored.
            it.put("auto_withdraw", autoWithdraw.toInt())
            it.put("auto_withdraw_success", autoWithdrawSuccess.toInt())
            it.put("with_draw_type", doneInfo?.takeCashType ?: -1)

        }
    }
}
