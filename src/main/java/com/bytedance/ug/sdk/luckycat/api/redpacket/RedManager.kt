/*
 * Lets only one red packet flow run at a time, whether it starts from a delayed automatic call, a
 * direct call or a script bridge call. Each entry logs a start event, then claims the shared flag
 * through checkDuplicated. A first caller builds a RedPacket and keeps it in sCurRedPacket; later
 * callers get onEnd(STATUS_SHOWING) at once. WrapperCallback logs dialog events, and its onEnd
 * frees the slot for the next request.
 */
package com.bytedance.ug.sdk.luckycat.api.redpacket

import android.content.Context
import android.os.Handler
import android.os.Looper
import ad.reward.AdLoader
import ads.manager.AlveNixConfigManager
import app.redpacket.log.EnterFrom
import app.redpacket.log.RedPacketLogHelper
import app.redpacket.log.RedPacketLogParams
import app.redpacket2.RedPacket
import i.g.a.c.urlrequest.UrlRequester
import i.g.a.c.urlrequest.UrlRequesterImpl
import app.withdraw.WithdrawService
import com.bytedance.ug.sdk.alvenix.api.redpacket.DialogType
import com.bytedance.ug.sdk.alvenix.api.redpacket.EndStatus
import com.bytedance.ug.sdk.alvenix.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.alvenix.api.redpacket.IRedPacketConfig
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import com.bytedance.ug.sdk.alvenix.utils.Logger

object RedManager {
    val TAG = "RedManager"
    /**
     * Bound to the main looper, so the automatic show in init runs on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var mHadShownRed = false
    var sCurRedPacket : RedPacket? = null


    /**
     * Test-and-set on mHadShownRed: two show requests before any end give false, then true.
     */
    private fun checkDuplicated() : Boolean {
        Logger.d(TAG, "tryShowRed")
        if (mHadShownRed) {
            Logger.d(TAG, "had shown, skip")
            return true
        }
        mHadShownRed = true;
        return false
    }

    fun init(config : IRedPacketConfig?) {
        // A null config or a false flag skips the automatic show.
        if (config?.autoShowRedPacket() == true) {
            mHandler.postDelayed({
                // The callback is the stored redPacketConfig only if it also implements
                // IRedCallback, otherwise null. isMainProcess stays false, so this path logs
                // DEV_API.
                tryShowRedPacket(AlveNixConfigManager.getInstance().context, AlveNixConfigManager.getInstance().redPacketConfig as? IRedCallback)
            }, 200L)
        }
    }

    /**
     * Omitted services are looked up from ServiceManager on each call, so callers can inject their
     * own requester, withdraw service and ad loader.
     */
    fun tryShowRedPacket(context: Context, callback: IRedCallback?, isMainProcess: Boolean = false , redPacketRepository : UrlRequester = UrlRequesterImpl(), withdrawService : WithdrawService = ServiceManager.getInstance().getService(WithdrawService::class.java), excitingAdService : AdLoader = ServiceManager.getInstance().getService(AdLoader::class.java)) {
        Logger.d(TAG, "tryShowRedPacket")
        val enterFrom = if (isMainProcess) EnterFrom.SDK_INIT else EnterFrom.DEV_API
        val logParam = RedPacketLogParams(enterFrom)
        // Logged before the duplicate check, so rejected requests are logged too.
        RedPacketLogHelper.logStart(enterFrom.name)
        if (!checkDuplicated()) {
            sCurRedPacket = RedPacket(context, false, WrapperCallback(callback), logParam, redPacketRepository, withdrawService, excitingAdService)
            sCurRedPacket!!.show()
        } else {
            // Another flow holds the slot, so this caller is ended at once and sCurRedPacket is
            // left as is.
            callback?.onEnd(EndStatus.STATUS_SHOWING)
        }
    }

    fun tryShowRedpacketByJs(readKey: String, callback: IRedCallback?) {
        Logger.d(TAG, "tryShowRedpacketByJs")
        val logParam = RedPacketLogParams(EnterFrom.JSB_FORCE)
        RedPacketLogHelper.logStart(EnterFrom.JSB_FORCE.name)
        if (!checkDuplicated()) {
            // Passes true where the direct path passes false, and supplies only a new requester.
            sCurRedPacket = RedPacket(AlveNixConfigManager.getInstance().context, true, WrapperCallback(callback),logParam,  UrlRequesterImpl())
            // Starts from a detail request keyed by readKey instead of show().
            sCurRedPacket!!.requestDetail(readKey)
        } else {
            callback?.onEnd(EndStatus.STATUS_SHOWING)
        }
    }


    // Logs dialog events before forwarding them, and clears the shown state when the flow ends
    class WrapperCallback(val callback: IRedCallback?) : IRedCallback {
        override fun onDismiss(type: DialogType) {
            callback?.onDismiss(type)
        }

        /**
         * Only RED_DONE clicks are logged, but every click is forwarded.
         */
        override fun onClick(type: DialogType, action: String) {
            when(type) {
                DialogType.RED_DONE -> {
                    RedPacketLogHelper.logRedDoneDialogClick(action)
                }
                else -> {}
            }
            callback?.onClick(type, action)
        }

        override fun onShow(type: DialogType) {
            when(type) {
                DialogType.RED_PACKET -> {
                    RedPacketLogHelper.logRedPacketShow()
                }
                DialogType.RED_DONE -> {
                    RedPacketLogHelper.logRedDoneDialogShow()
                }
                DialogType.WITHDRAW -> {
                    RedPacketLogHelper.logWithdrawDialogShow()
                }
                DialogType.RED_AGAIN_RESULT -> {
                    RedPacketLogHelper.logRedResultDialogShow()
                }
                else -> {}
            }
            callback?.onShow(type)
        }

        override fun onCloseClick(type: DialogType) {
            when(type) {
                DialogType.RED_PACKET -> {
                    RedPacketLogHelper.logRedPacketClose()
                }
                DialogType.RED_DONE -> {
                    RedPacketLogHelper.logRedDoneDialogClose()
                }
                DialogType.WITHDRAW -> {
                    RedPacketLogHelper.logWithdrawDialogClose()
                }
                else -> {}
            }
            callback?.onCloseClick(type)
        }

        override fun onOpenClick() {
            RedPacketLogHelper.logRedPacketOpen()
            callback?.onOpenClick()
        }

        /**
         * The caller's onEnd runs before the flag is cleared, so a show requested from inside it
         * is still rejected with STATUS_SHOWING.
         */
        override fun onEnd(status: EndStatus) {
            callback?.onEnd(status)
            RedPacketLogHelper.logEnd(status)
            mHadShownRed = false
            sCurRedPacket = null
        }
    }
}
