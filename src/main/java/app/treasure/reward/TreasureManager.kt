package app.treasure.reward

import ads.manager.AlveNixConfigManager
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.analytics.EventTracker
import timesync.LocalConfigStore
import lucky.download.TaskExecutor
import app.popup2.RewardResultCallback
import app.popup2.TaskRewardManager
import app.reward.task.CheckRewardTask
import com.bytedance.ug.sdk.alvenix.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IRequestNetworkCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.RewardData
import com.bytedance.ug.sdk.alvenix.api.model.CheckRewardResult
import com.bytedance.ug.sdk.alvenix.api.model.RewardMoney
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.alralin.nounsdk.proguard.reward.CommonDoneModel
import java.lang.ref.WeakReference
import org.json.JSONObject

object TreasureManager {

    /**
     * Launches the rewarded video for rit contextKey; the same params object goes to the ad call
     * and, through RewardVideoListener, to TaskRewardManager.requestTask as its extra data.
     */
    private fun startRewardAd(
        context: Context,
        contextKey: String,
        taskKey: String,
        callback: (Boolean) -> Unit
    ) {
        val params = JSONObject()
        params.put("ad_rit", contextKey)
        AlveNixConfigManager.getInstance()
            .startExcitingVideoAd(
                context,
                contextKey,
                params,
                taskKey,
                RewardVideoListener(callback, taskKey, params)
            )
    }

    /**
     * Direct claim: fetches from the server and shows the done dialog through GoRewardListener.
     */
    private fun startGoReward(context: Context, callback: IGoRewardCallback) {
        TreasureDispatcher.fetchTreasure(GoRewardListener(context, callback))
    }

    /**
     * Reports only the times, with a null dialog, through DetailListener and TreasureFetcher.
     */
    private fun fetchDetailAndNotify(context: Context, callback: IGoRewardCallback) {
        TreasureFetcher.fetchTreasure(DetailListener(callback))
    }

    fun goReward(context: Context, schema: String, callback: IGoRewardCallback) {
        EventTracker.logEvent(
            "task_done_request",
            Pair("task_name", "treasure_task"),
            Pair("enter_from", "go_reward")
        )
        Logger.d("TreasureManager", "goRewardTreasurePre $schema")
        val uri = Uri.parse(schema)
        try {
            val isAd = uri.getQueryParameter("is_ad")
            val ritStr = uri.getQueryParameter("rit")
            // An absent or empty rit becomes 0, which selects the direct-claim branch; a
            // non-numeric rit such as "abc" makes toInt throw, and the catch below only logs, so
            // callback then receives neither onSuccess nor onFail.
            val rit = if (!TextUtils.isEmpty(ritStr)) ritStr?.toInt() else 0
            val taskKey = uri.getQueryParameter("ad_task_key")
            // is_ad is only tested for being non-empty, so a schema built by checkReward, which
            // writes is_ad=0, still takes the video branch when it also carries a non-zero rit and
            // a task key.
            if (!TextUtils.isEmpty(isAd) && rit != 0 && !TextUtils.isEmpty(taskKey)) {
                startRewardAd(
                    context,
                    rit.toString(),
                    if (taskKey != null) taskKey else "",
                    RewardCheckHandler(context, callback)
                )
            } else {
                startGoReward(context, callback)
            }
        } catch (e: Exception) {
            Logger.e(e.message)
        }
    }

    /**
     * Runs the check on TaskExecutor; the listener forwards the outcome to callback, with taskKey
     * as the result's key.
     */
    fun checkReward(taskKey: String, callback: ICheckRewardCallback) {
        TaskExecutor.execute(CheckRewardTask(CheckRewardListener(callback, taskKey)))
    }

    private class CheckRewardListener(
        private val callback: ICheckRewardCallback,
        private val taskKey: String
    ) : IRequestNetworkCallback {

        override fun onFailed(errorCode: Int, errMsg: String) {
            callback.onFail(errorCode, errMsg)
            Logger.e("TreasureManager", "checkRewardTreasure fail $errorCode , $errMsg")
        }

        override fun onSuccess(data: JSONObject) {
            // The whole response is stored in LocalConfigStore before anything is checked, so it
            // is kept even when the check below reports failure.
            LocalConfigStore.getInstance().updateFromOthers(data)
            val curTime = data.optLong("cur_time")
            val nextTime = data.optLong("next_time")
            val schema = StringBuilder("intent://get_reward")
            schema.append("?task_key=treasure")
            val detail = data.optJSONObject("treasure_detail")
            if (detail != null && detail.optBoolean("is_ad", false)) {
                val ad = detail.optJSONObject("ad")
                if (ad != null) {
                    val rit = ad.optInt("rit", 0)
                    val taskKey = ad.optString("ad_task_key")
                    schema.append("&is_ad=").append(0)
                    schema.append("&ad_task_key=").append(taskKey)
                    schema.append("&rit=").append(rit)
                }
            }
            // Both times must be positive, or the check fails with code 0; the status is 1 when
            // nextTime is later than curTime, e.g. cur 100 and next 160 give 1, while equal times
            // give 0.
            if (nextTime > 0 && curTime > 0) {
                val extPayload = JSONObject()
                extPayload.put("cur_time", curTime)
                extPayload.put("next_time", nextTime)
                callback.onSuccess(
                    CheckRewardResult(
                        taskKey,
                        if (nextTime > curTime) 1 else 0,
                        schema.toString(),
                        extPayload
                    )
                )
                Logger.d("TreasureManager", "checkRewardTreasure $schema")
            } else {
                callback.onFail(0, "data empty")
                Logger.e("TreasureManager", "checkRewardTreasure fail")
            }
        }
    }

    /**
     * Used after a rewarded video: reports only cur_time and next_time and passes null where
     * GoRewardListener passes a dialog.
     */
    private class DetailListener(
        private val callback: IGoRewardCallback
    ) : TreasureCallback {

        override fun onSuccess(detail: TreasureDetail, model: CommonDoneModel) {
            val extInfo = JSONObject()
            extInfo.put("cur_time", detail.curTime)
            extInfo.put("next_time", detail.nextTime)
            callback.onSuccess(extInfo, null)
            if (model.rewardNo == 0) {
                val params = JSONObject()
                params.put("task_name", "treasure_task")
                params.put("source", "client")
                AlveNixConfigManager.getInstance()
                    .onAppLogEvent("do_task_done", params)
            }
            Logger.d("TreasureManager", "requestTreasureDetail success")
        }

        override fun onFailure(errorCode: Int, errorMsg: String) {
            callback.onFail(errorCode, errorMsg)
            Logger.e("TreasureManager", "requestTreasureDetail fail $errorCode $errorMsg")
        }
    }

    private class GoRewardListener(
        private val context: Context,
        private val callback: IGoRewardCallback
    ) : TreasureCallback {

        override fun onSuccess(detail: TreasureDetail, model: CommonDoneModel) {
            // The cast requires context to be an Activity; a destroyed or finishing activity is
            // treated as absent.
            val activityRef = WeakReference(context as Activity)
            var activity = activityRef.get()
            if (activity != null && (activity.isDestroyed || activity.isFinishing)) {
                activity = null
            }
            var dlg: TreasureRewardTask? = null
            // Without a live activity no dialog is built and callback.onSuccess is not called at
            // all, though do_task_done may still be logged below.
            if (activity != null) {
                dlg = TreasureRewardTask(activity)
                val prization = JSONObject()
                prization.put("cur_time", detail.curTime)
                prization.put("next_time", detail.nextTime)
                // The callback receives the dialog before bindModel gives it the server model.
                callback.onSuccess(prization, dlg)
                dlg.bindModel(model)
            }
            if (model.rewardNo == 0) {
                val params = JSONObject()
                params.put("task_name", "treasure_task")
                params.put("source", "client")
                AlveNixConfigManager.getInstance()
                    .onAppLogEvent("do_task_done", params)
            }
            Logger.d("TreasureManager", "goRewardTreasure success")
        }

        /**
         * Besides forwarding, logs do_task_fail with the code, e.g. -1 for a malformed response or
         * -2 for a missing data object from TreasureDispatcher.
         */
        override fun onFailure(errorCode: Int, errorMsg: String) {
            callback.onFail(errorCode, errorMsg)
            EventTracker.logEvent(
                "do_task_fail",
                Pair("task_name", "treasure_task"),
                Pair("code", errorCode)
            )
            Logger.e("TreasureManager", "goRewardTreasure fail $errorCode $errorMsg")
        }
    }

    /**
     * Bridges the video result: true means the reward request succeeded, so only the detail is
     * fetched; false falls back to the direct claim with its dialog.
     */
    private class RewardCheckHandler(
        private val context: Context,
        private val callback: IGoRewardCallback
    ) : (Boolean) -> Unit {

        override fun invoke(result: Boolean) {
            handleResult(result)
        }

        fun handleResult(isCompleted: Boolean) {
            if (isCompleted) {
                fetchDetailAndNotify(context, callback)
            } else {
                startGoReward(context, callback)
            }
        }
    }

    /**
     * Tracks one video session; every onRewardSuccess event reaches this same instance, so its
     * flags persist across events.
     */
    private class RewardVideoListener(
        private val onResult: (Boolean) -> Unit,
        private val taskKey: String,
        private val extra: JSONObject
    ) : IRewardVideoAdCallback {

        /**
         * Set after the first code-2 event not flagged isAwardAgain triggers requestTask, so later
         * such events return early.
         */
        @Volatile
        private var adRequested = false
        /**
         * Set only from requestTask's success callback and read when code 7 arrives, so false is
         * reported if the request has not answered by then.
         */
        private var rewardGranted = false
        /**
         * Flipped on the first code-2 event flagged isAwardAgain; later ones return early.
         */
        @Volatile
        private var awardAgainHandled = false

        fun setRewardGranted(granted: Boolean) {
            this.rewardGranted = granted
        }

        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
            Logger.e("TreasureManager", "startExcitingVideoAdV2 error $errorCode, $errorMsg")
            // Any failure reports false, which sends goReward down the direct-claim path.
            onResult(false)
        }

        override fun onRewardSuccess(data: RewardData) {
            // Result code 7 delivers rewardGranted to onResult; codes other than 7 and 2 are
            // ignored.
            if (data.resultCode == 7) {
                onResult(rewardGranted)
                return
            }
            if (data.resultCode == 2) {
                if (!data.isAwardAgain) {
                    if (adRequested) {
                        return
                    }
                    // A requestTask failure only logs, leaving rewardGranted false.
                    TaskRewardManager.requestTask(
                        taskKey,
                        extra,
                        false,
                        object : RewardResultCallback {
                            override fun onSuccess(reward: RewardMoney) {
                                Logger.i("TreasureManager", "onSuccess")
                                this@RewardVideoListener.setRewardGranted(true)
                            }

                            override fun onFailed(errorCode: Int, errMsg: String) {
                                Logger.e(
                                    "TreasureManager",
                                    "onFail $errorCode $errMsg"
                                )
                            }
                        }
                    )
                    adRequested = true
                } else {
                    if (awardAgainHandled) {
                        return
                    }
                    awardAgainHandled = true
                }
            }
        }
    }
}
