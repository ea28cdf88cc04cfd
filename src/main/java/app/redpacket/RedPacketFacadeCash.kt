/*
 * Shows the red packet through RedManager, using a local UrlRequester that answers from values
 * built in code. requestResult posts a fixed RedPacketModel with takeCashType 1, and requestParams
 * posts a default RedPopupModel; both answers arrive later on the main thread. registerCallback
 * only forwards to TaskCallbackDispatcher, and setConfig does nothing.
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

class RedPacketFacadeCash : RedPacketService {

    override fun startRedPacket(context: Context, callback: IRedCallback?, withdrawDepend: WithdrawService, excitingAdDepend: AdLoader) {
        RedManager.tryShowRedPacket(
            context,
            callback,
            false,
            WithdrawDelegateCash(),  // 提现控制
            withdrawDepend,  //提现依赖
            excitingAdDepend // 广告相关
        )
    }

    /**
     * The config is discarded and RedManager.init is not called here, unlike RedPacketFacadeRmb.
     */
    override fun setConfig(config: IRedPacketConfig?) {

    }

    class WithdrawDelegateCash : UrlRequester {
        /**
         * The handler is bound to the main looper, so posted answers run on the main thread after
         * the request method has returned, whatever thread called it.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        override fun registerCallback(callback: TaskDoneCallback) {
            TaskCallbackDispatcher.submitCallback(callback)
        }

        /**
         * urlParams is ignored, so every call yields the same model.
         */
        override fun requestResult(urlParams: Map<String, String>, callback: RewardCallback<RedPacketModel>) {
            //提现信息
            mainHandler.post(WithdrawResultPosterCash(callback))
        }

        override fun requestParams(urlParams: Map<String, String>, callback: TaskDataCallback) {
            //回调默认的空配置
            mainHandler.post(EmptyConfigPosterCash(callback))
        }

        /*
         *  提现信息
         * */
        class WithdrawResultPosterCash(private val callback: RewardCallback<RedPacketModel>) : Runnable {
            /**
             * Of these values, only takeCashType differs from the Rmb poster, which uses 2. The
             * Video poster uses 0 and also changes withdrawDisplay.
             */
            override fun run() {
                //提现信息回调
                val redPacketResult = RedPacketModel(
                    takeCashType = 1,
                    rewardType = "rmb",
                    rewardAmount = 10000,
                    displayBtn = "立即提现",
                    withdrawDisplay = "立即提现",
                    withdrawTaskKey0 = "test_weixin",
                    withdrawAmount0 = 30, adAmount = 950127042
                )
                callback.onSuccess(redPacketResult, null)
            }
        }

        /*
         *  回调默认的空配置
         * */
        class EmptyConfigPosterCash(private val callback: TaskDataCallback) : Runnable {
            override fun run() {
                // A RedPopupModel built with no arguments is passed as the configuration every
                // time.
                callback.onResult(RedPopupModel())
            }
        }
    }
}
