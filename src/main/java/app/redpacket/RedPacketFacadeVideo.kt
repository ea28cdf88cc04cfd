/*
 * Shows the red packet through RedManager with a local UrlRequester for a watch-video withdraw.
 * requestResult posts a fixed RedPacketModel with takeCashType 0 and withdrawDisplay "看视频提现", and
 * requestParams posts a default RedPopupModel; both reach the callback on the main thread.
 * registerCallback forwards to TaskCallbackDispatcher, and setConfig ignores its argument.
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

class RedPacketFacadeVideo : RedPacketService {

    override fun startRedPacket(context: Context, callback: IRedCallback?, withdrawDepend: WithdrawService, excitingAdDepend: AdLoader) {
        RedManager.tryShowRedPacket(
            context,
            callback,
            false,
            WithdrawDelegateVideo(),  // 提现控制
            withdrawDepend,  //提现依赖
            excitingAdDepend // 广告相关
        )
    }

    /**
     * The config is dropped, and RedManager.init is not called on this path.
     */
    override fun setConfig(config: IRedPacketConfig?) {

    }

    //视频提现活动
    class WithdrawDelegateVideo : UrlRequester {
        /**
         * Bound to the main looper, so both posted answers run on the main thread, after the
         * calling method returns.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        override fun registerCallback(callback: TaskDoneCallback) {
            //回调分发器
            TaskCallbackDispatcher.submitCallback(callback)
        }

        /**
         * urlParams is not read, so every request returns the same model.
         */
        override fun requestResult(urlParams: Map<String, String>, callback: RewardCallback<RedPacketModel>) {
            //提现信息
            mainHandler.post(WithdrawResultPosterVideo(callback))
        }

        override fun requestParams(urlParams: Map<String, String>, callback: TaskDataCallback) {
            //回调默认的空配置
            mainHandler.post(EmptyConfigPosterVideo(callback))
        }


        /*
         *  提现信息
         * */
        class WithdrawResultPosterVideo(private val callback: RewardCallback<RedPacketModel>) : Runnable {
            /**
             * This poster differs from the Cash one only in takeCashType 0 and in withdrawDisplay,
             * while displayBtn keeps "立即提现".
             */
            override fun run() {
                //提现信息回调
                val redPacketResult = RedPacketModel(
                    takeCashType = 0,
                    rewardType = "rmb",
                    rewardAmount = 10000,
                    displayBtn = "立即提现",
                    withdrawDisplay = "看视频提现",
                    withdrawTaskKey0 = "test_weixin",
                    withdrawAmount0 = 30, adAmount = 950127042
                )
                callback.onSuccess(redPacketResult, null)
            }
        }

        /*
         *  回调默认的空配置
         * */
        class EmptyConfigPosterVideo(private val callback: TaskDataCallback) : Runnable {
            override fun run() {
                // A fresh default RedPopupModel is built on each request.
                callback.onResult(RedPopupModel())
            }
        }
    }
}
