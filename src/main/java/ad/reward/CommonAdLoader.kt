/*
 * Starts rewarded video and native express ads through the config manager and turns the SDK's
 * reward callbacks into RewardListener events. startExcitingVideoAd maps result codes to ecpm,
 * verification and failure events. loadExcitingVideo builds on it by sending one
 * RewardApi.getReward claim per verified reward. It counts outstanding work in requestTimes, so
 * onAllRewardsFinished fires after the ad's failure signal and every claim have returned. Claim
 * responses are also passed to AlveNixSdk on the main thread.
 */
package ad.reward

import ads.manager.AlveNixConfigManager
import ads.manager.AlveNixSdk
import ads.utils.RewardParser
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import app.analytics.EventTracker
import app.reward.task.GetRewardRequest
import app.reward.task.RequestParser
import app.reward.task.RewardApi
import app.reward.task.RewardCallback
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.callback.INativeExpressAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.RewardData
import com.bytedance.ug.sdk.alvenix.api.service.IWalletService
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONException
import org.json.JSONObject

object CommonAdLoader {

    /**
     * Bound to the main looper, so notifications posted by postRewardResult run on the main
     * thread, whatever thread parsed the reward response.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun loadNativeExpressAd(context: Activity, adRequest: NativeExpressAdRequest, callback: NativeAdListener) {
        // If adConfig is null, nothing starts and callback is never called; callback only hears
        // render success and close, while show, click and error events end here.
        AlveNixConfigManager.getInstance().adConfig?.startNativeExpressAd(context, adRequest.rit, adRequest.width, adRequest.height, object : INativeExpressAdCallback {
            override fun onAdShow() {}

            override fun onAdClick() {}

            override fun onAdClosed() {
                callback.onClosed()
            }

            override fun onAdLoadError(code: Int, msg: String?) {
                val message = "onAdLoadError: code = $code , msg = $msg"
            }

            override fun onAdRenderError(code: Int, msg: String?) {
                val message = "onAdRenderError: code = $code , msg = $msg"
            }

            override fun onAdRendered(adView: View, width: Float, height: Float) {
                val message = "onAdRendered: Rendered success, width = $width, height = $height"
                callback.onRendered(adView, width, height)
            }
        })
    }

    fun startExcitingVideoAd(context: Context, adRequest: ExcitingVideoAdRequest, listener: RewardListener?) {
        Logger.d("CommonAdLoader", "startExcitingVideoAd $adRequest")
        AlveNixConfigManager.getInstance().startExcitingVideoAd(context, adRequest.rit, null, adRequest.enterFrom, object : IRewardVideoAdCallback {
            @Volatile
            private var mAdSuccess = false // 广告是否播放成功
            // ecpm data from result-code-3 events, kept apart for the first reward and the
            // award-again reward, and handed back with the matching verification.
            private var ecpmInfo: JSONObject? = null // ecpm信息
            private var ecpmInfoAward: JSONObject? = null // ecpm信息
            // Guards onRewardFailed so the listener gets it at most once, whether failure arrives
            // through onRewardFail, result code 7, or both.
            private var requestAdFailed = false

            override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
                Logger.d("CommonAdLoader", "onRewardFail $errorCode $errorMsg $sdkErrorCode ")
                if (!requestAdFailed) {
                    requestAdFailed = true
                    listener?.onRewardFailed(mAdSuccess, ecpmInfo)
                }
                // The failure toast appears only if no result-code-2 verification was seen before
                // this failure.
                if (!mAdSuccess) {
                    AlveNixConfigManager.getInstance().showToast(AlveNixConfigManager.getInstance().context, "播放失败，请稍后重试")
                }
            }

            override fun onRewardSuccess(rewardData: RewardData) {
                Logger.d("CommonAdLoader", "onRewardSuccess $rewardData")
                // Code 2 leads to onRewardVerified, 7 goes to the same once-only failure path, and
                // 3 stores ecpm data; any other code is ignored.
                if (rewardData.resultCode == 2) {
                    mAdSuccess = true
                    // Passes the ecpm stored earlier for the same awardAgain flag, or null if no
                    // code-3 event came first.
                    listener?.onRewardVerified(rewardData.isAwardAgain, if (rewardData.isAwardAgain) ecpmInfoAward else ecpmInfo)
                } else if (rewardData.resultCode == 7) {
                    if (!requestAdFailed) {
                        requestAdFailed = true
                        listener?.onRewardFailed(mAdSuccess, ecpmInfo)
                    }
                } else if (rewardData.resultCode == 3) {
                    if (rewardData.isAwardAgain) {
                        ecpmInfoAward = rewardData.ecpmInfo
                    } else {
                        ecpmInfo = rewardData.ecpmInfo
                    }
                    listener?.onEcpmReady(rewardData.isAwardAgain)
                }
            }
        })
    }

    fun loadExcitingVideo(
        context: Context,
        adRequest: ExcitingVideoAdRequest,
        taskKey: String,
        urlParams: Map<String, String>?,
        singleReward: Boolean,
        listener: ExtendedRewardListener? = null,
        notifyWallet: Boolean = true,
        extra: JSONObject? = null
    ) {
        Logger.d("CommonAdLoader", "startExcitingVideoAd $adRequest $taskKey, $urlParams, $singleReward")
        logTaskRequest(taskKey)
        // Counts unfinished work: it starts at 1 for the ad's own onRewardFailed signal and rises
        // by one per claim. Example: a verify makes it 2, onRewardFailed makes it 1, and a
        // getReward success makes it 0, so onAllRewardsFinished fires; the last two may come in
        // either order.
        var requestTimes = 1 // 请求次数为1
        var mAdSuccess = false // 广告是否播放成功
        // Set only by a successful getReward, so onAllRewardsFinished reports whether any claim
        // succeeded.
        var rewardGranted = false
        startExcitingVideoAd(context, adRequest, object : RewardListener() {
            override fun onRewardVerified(awardAgain: Boolean, rewardInfo: JSONObject?) {
                listener?.onRewardVerified(awardAgain, rewardInfo)
                mAdSuccess = true
                // The first reward is always claimed; an award-again reward is claimed only when
                // singleReward is false.
                if (!awardAgain || !singleReward) {
                    requestTimes++ // 只要调用到这里，就请求+1
                    val ext = if (extra != null) extra else JSONObject()
                    if (rewardInfo != null) {
                        val keys = rewardInfo.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            ext.put(key, rewardInfo.opt(key))
                        }
                    }

                    RewardApi.getReward(GetRewardRequest(taskKey, ext, awardAgain, urlParams), object : RequestParser<JSONObject> {
                        override fun parse(data: JSONObject): JSONObject? {
                            // Every parsed response is also sent to postRewardResult.
                            postRewardResult(data)
                            return data
                        }
                    }, object : RewardCallback<JSONObject> {
                        override fun onSuccess(rewardData: JSONObject?, currentData: CurrentRewardData?) {
                            requestTimes--
                            rewardGranted = true
                            Logger.d("CommonAdLoader", "getReward success $rewardData")
                            // 显示激励结果toast
                            if (rewardData != null) {
                                val toastContent = RewardParser.parseToast(rewardData)
                                AlveNixConfigManager.getInstance().showAlveNixToast(AlveNixConfigManager.getInstance().getApplication(), toastContent)
                            }
                            logTaskResult(taskKey, 0)
                            listener?.onRewardInfo(awardAgain, rewardData)
                            // notifyWallet lets a caller skip the wallet refresh after a
                            // successful claim.
                            if (notifyWallet) {
                                val walletService = ServiceManager.getInstance().getService(IWalletService::class.java)
                                walletService.notifyUpdateWallet()
                            }
                            // 如果请求次数全部完成后回调listener
                            if (requestTimes <= 0) {
                                // Fires here only if onRewardFailed already ran and this claim was
                                // the last one outstanding.
                                listener?.onAllRewardsFinished(mAdSuccess, rewardGranted)
                            }
                        }

                        override fun onError(errorCode: Int, errMsg: String) {
                            requestTimes--
                            Logger.d("CommonAdLoader", "getReward fail $errorCode $errMsg")
                            AlveNixConfigManager.getInstance().showToast(AlveNixConfigManager.getInstance().getApplication(), errMsg)
                            logTaskResult(taskKey, errorCode)
                            // A failed claim is reported as onRewardSkipped with its awardAgain
                            // flag, after an error toast and a result event carrying the error
                            // code.
                            listener?.onRewardSkipped(awardAgain)
                            // 如果请求次数全部完成后回调listener
                            if (requestTimes <= 0) {
                                listener?.onAllRewardsFinished(mAdSuccess, rewardGranted)
                            }
                        }
                    })
                }
            }

            override fun onRewardFailed(adSuccess: Boolean, rewardInfo: JSONObject?) {
                // Releases the starting count of 1; if claims are still running,
                // onAllRewardsFinished waits for the last of them.
                requestTimes--
                listener?.onRewardFailed(adSuccess, rewardInfo)
                // 如果请求次数全部完成后回调listener
                if (requestTimes <= 0) {
                    listener?.onAllRewardsFinished(adSuccess, rewardGranted)
                }
            }
        })
    }

    private fun logTaskRequest(taskKey: String) {
        EventTracker.logEvent("inspire_ad_task_done_request", "task_name" to taskKey)
    }

    /**
     * Logs code 0 on a successful claim, or the getReward error code on failure.
     */
    private fun logTaskResult(taskKey: String, code: Int) {
        EventTracker.logEvent("inspire_ad_task_done_result", "task_name" to taskKey, "code" to code)
    }

    // region api reward反参
    private fun postRewardResult(data: JSONObject) {
        // failReason comes from RewardParser and decides which AlveNixSdk notification is sent.
        val failReason = RewardParser.parseReturnValue(data)
        // biz_extra is read as a JSON string; when it is missing, empty or not valid JSON,
        // taskBizExtra is null.
        val taskBizExtra = if (TextUtils.isEmpty(data.optString("biz_extra"))) {
            null
        } else {
            try {
                JSONObject(data.optString("biz_extra"))
            } catch (ignore: JSONException) {
                null
            }
        }
        // Both values are computed on the calling thread; only the SDK notification runs on the
        // main thread.
        mainHandler.post {
            if (failReason != 0) {
                AlveNixSdk.getInstance().notifyCpmGet(failReason, taskBizExtra)
            } else {
                AlveNixSdk.getInstance().notifyCpmError(90002, "data empty")
            }
        }
    }
    // endregion

    data class ExcitingVideoAdRequest(
        val rit: String,
        val enterFrom: String,
    )

    data class NativeExpressAdRequest(
        val rit: String,
        val width: Int,
        val height: Int,
        private val enterFrom: String
    )
}
