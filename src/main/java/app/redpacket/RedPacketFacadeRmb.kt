/*
 * Shows the red packet through RedManager after RedManager.init has received the config from
 * setConfig. The local WithdrawDelegate ignores urlParams: requestResult posts a fixed
 * RedPacketModel with takeCashType 2, and requestParams posts a default RedPopupModel, both on the
 * main thread. registerCallback forwards to TaskCallbackDispatcher.
 */
package app.redpacket

import android.content.Context
import android.os.Handler
import android.os.Looper
import ad.reward.AdLoader
import app.popup2.TaskCallbackDispatcher
import app.popup2.TaskDataCallback
import app.popup2.TaskDoneCallback
import app.reward.task.RewardCallback
import app.withdraw.WithdrawService
import com.bytedance.ug.sdk.alvenix.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.alvenix.api.redpacket.IRedPacketConfig
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.alralin.nounsdk.proguard.redpacket.RedPacketModel
import com.alralin.nounsdk.proguard.redpacket.RedPopupModel
import app.redpacket2.RedPacketService
import i.g.a.c.urlrequest.UrlRequester

class RedPacketFacadeRmb : RedPacketService {
    override fun startRedPacket(context: Context, callback: IRedCallback?, withdrawDepend: WithdrawService, excitingAdDepend: AdLoader) {
        RedManager.tryShowRedPacket(
            context,
            callback,
            false,
            WithdrawDelegate(),  // 提现控制
            withdrawDepend,  //提现依赖
            excitingAdDepend  // 广告相关
        )
    }

    override fun setConfig(config: IRedPacketConfig?) {
        // Of the three facades that pass their own delegate, only this one forwards the config to
        // RedManager.
        RedManager.init(config)
    }

    class WithdrawDelegate : UrlRequester {
        override fun registerCallback(callback: TaskDoneCallback) {
            TaskCallbackDispatcher.submitCallback(callback)
        }

        override fun requestResult(urlParams: Map<String, String>, callback: RewardCallback<RedPacketModel>) {
            // The answer is posted rather than called directly, so the callback runs on the main
            // thread after requestResult returns.
            mainHandler.post(WithdrawResultPoster(callback))
        }

        override fun requestParams(urlParams: Map<String, String>, callback: TaskDataCallback) {
            mainHandler.post(EmptyConfigPoster(callback))
        }

        /**
         * The property is declared after the methods but is set during construction, so it is
         * ready before any of them can run.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        class WithdrawResultPoster(private val callback: RewardCallback<RedPacketModel>) : Runnable {
            override fun run() {
                // Apart from takeCashType 2, these values match the Cash poster.
                val redPacketResult = RedPacketModel(
                    takeCashType = 2,
                    rewardType = "rmb",
                    rewardAmount = 10000,
                    displayBtn = "立即提现",
                    withdrawDisplay = "立即提现",
                    withdrawTaskKey0 = "test_weixin",
                    withdrawAmount0 = 30,
                    adAmount = 950127042,
                )
                callback.onSuccess(redPacketResult, null)
            }
        }

        class EmptyConfigPoster(private val callback: TaskDataCallback) : Runnable {
            override fun run() {
                // The same default RedPopupModel is sent for any urlParams.
                callback.onResult(RedPopupModel())
            }
        }
    }
}
