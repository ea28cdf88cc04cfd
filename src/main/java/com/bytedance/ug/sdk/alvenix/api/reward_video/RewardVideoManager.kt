/*
 * Runs the reward-video flow for a task key. checkRewardVideo looks up the rit for the key through
 * RitMapCache and builds a start URL from it. startRewardVideo plays the ad through
 * AlveNixConfigManager and turns each result code 2 into at most one getReward call for the first
 * play and one for the again-play. getReward submits a RitRewardRequest, lets the caller adjust
 * the proposed TaskExtra, then marks the one-time task done through CustomTaskManager and reports
 * the reward or failure to IGoRewardCallback. State is held per play in the anonymous ad callback:
 * dedupe flags, plus the show payloads that code 3 stores for the later code 2.
 */
package com.bytedance.ug.sdk.alvenix.api.reward_video

import android.content.Context
import android.text.TextUtils
import ads.manager.AlveNixConfigManager
import lucky.download.TaskExecutor
import app.reward.task.ExcitationData
import app.reward.task.RitRewardRequest
import app.adcache.RitMapCache
import com.bytedance.ug.sdk.alvenix.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.ITaskExtraCallback
import com.bytedance.ug.sdk.alvenix.api.callback.ITaskInfoCallback
import com.bytedance.ug.sdk.alvenix.api.callback.RewardData
import com.bytedance.ug.sdk.alvenix.api.custom_task.AutoRewardResult
import com.bytedance.ug.sdk.alvenix.api.custom_task.CustomTaskManager
import com.bytedance.ug.sdk.alvenix.api.custom_task.IUpdateOneTimeTaskCallback
import com.bytedance.ug.sdk.alvenix.api.custom_task.TaskExtra
import com.bytedance.ug.sdk.alvenix.api.custom_task.TaskStatus
import com.bytedance.ug.sdk.alvenix.api.model.CheckRewardResult
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONObject

/**
 * @Description: 激励视频逻辑管理类
 */
object RewardVideoManager {

    /**
     * Tag used by every Logger call in this object.
     */
    const val TAG = "RewardVideoManager"

    /**
     * 激励视频上报
     * @param taskKey
     * @param extra 上报需要参数
     * @param isSubRit 是否是加播广告位
     * @param tokenExtra the ad's show payload (its token), as the claim carries it
     */
    internal fun getReward(taskKey: String, extra: JSONObject, isSubRit: Boolean, callback: IGoRewardCallback, tokenExtra: JSONObject?) {
        // The claim has two remote steps: the RitRewardRequest, then, only when customRewardType
        // is 1, the one-time task update; the result reaches the caller only from the second step.
        Logger.d(TAG, "getReward start")
        // The request is handed to TaskExecutor, and its outcome comes back through the
        // RitRewardCallback below.
        TaskExecutor.execute(
            RitRewardRequest
                (taskKey, extra, object : RitRewardRequest.RitRewardCallback {
                    // The server message is wrapped, e.g. msg "timeout" becomes "get reward error:
                    // timeout".
                    override fun onFailed(code: Int, msg: String?) {
                        callback.onFail(code, "get reward error: $msg");
                    }

                    override fun onSuccess(data: ExcitationData) {
                        // The proposed extra carries the cpm and rit returned by the server,
                        // together with this claim's sub-rit flag and token payload.
                        val taskExtra = TaskExtra(
                            2,
                            data.cpm,
                            0,
                            data.rit,
                            data.rewardType,
                            isSubRit,
                            tokenExtra
                        )
                        // 1: non-auto reward, 0: auto reward
                        if (data.customRewardType == 1) {
                            // The proposal is offered under the single key "cpm"; the caller
                            // answers through setTaskExtra, and only that answer goes on to the
                            // task update.
                            val map = HashMap<String, TaskExtra>()
                            map["cpm"] = taskExtra
                            callback.provideExpectReward(map, object : ITaskExtraCallback {
                                override fun setTaskExtra(taskExtra: TaskExtra) {
                                    // The sub-rit flag is set again on the caller's object, so the
                                    // flag of this claim is kept whatever value the caller's
                                    // object held.
                                    taskExtra.isSubRit = isSubRit
                                    Logger.d(TAG, "updateOneTimeTaskDone start")
                                    CustomTaskManager.updateOneTimeTaskDone(taskKey,
                                        false,
                                        object : IUpdateOneTimeTaskCallback {
                                            override fun onFailed(errCode: Int, errMsg: String) {
                                                callback.onFail(errCode, "updateOneTimeTaskDone error: $errMsg")
                                            }

                                            override fun onSuccess(taskStatus: TaskStatus, autoRewardResult: AutoRewardResult) {
                                                // Both conditions must hold; otherwise the code and
                                                // server message are joined with no separator, e.g.
                                                // code 5 and "busy" give "5busy".
                                                if (autoRewardResult.isSuccess && autoRewardResult.taskReward != null) {
                                                    val rewardJson = JSONObject()
                                                    rewardJson.put("reward_type", autoRewardResult.taskReward!!.rewardType)
                                                    rewardJson.put("reward_amount", autoRewardResult.taskReward!!.rewardAmount)
                                                    // The reward is passed on as a JSON object with
                                                    // reward_type and reward_amount, and the second
                                                    // argument is left null.
                                                    callback.onSuccess(rewardJson, null)
                                                    Logger.d(TAG, "updateOneTimeTaskDone onSuccess $rewardJson")
                                                } else {
                                                    callback.onFail(autoRewardResult.code,
                                                        "${autoRewardResult.code}${autoRewardResult.serverMsg}")
                                                }
                                            }
                                        },
                                        1,
                                        taskExtra
                                        )
                                        }
                                        })
                            // This is logged as soon as provideExpectReward returns, not when the
                            // task update finishes.
                            Logger.d(TAG, "getReward customRewardType CUSTOM_REWARD_TYPE_NONAUTO")
                        } else if (data.customRewardType == 0) {
                            // For type 0 only an error is logged, and the caller gets neither
                            // onSuccess nor onFail. For any other value, nothing at all happens.
                            Logger.e(TAG, "getReward error customRewardType CUSTOM_REWARD_TYPE_AUTO")
                        }
                    }
                })
        )
    }

    fun checkRewardVideo(taskKey: String, callback: ICheckRewardCallback) {
        RitMapCache.fetchRitId(taskKey, object : ITaskInfoCallback {
            override fun onSuccess(rit: String) {
                // TextUtils.isEmpty treats both null and "" as empty, and both lead to the fixed
                // code 90002.
                if (!TextUtils.isEmpty(rit)) {
                    val startUrl =
                        "intent://start_reward_video?task_key=${taskKey}&rit_id=${rit}"
                    val result = CheckRewardResult(taskKey, 0, startUrl, null)
                    callback.onSuccess(result)
                } else {
                    callback.onFail(90002, "get rit error: rit is empty")
                }
            }

            override fun onFailed(code: Int, msg: String?) {
                callback.onFail(code, "get rit error: $msg")
            }
        }
        )
    }

    /**
     * The ritId is expected to come from the URL that checkRewardVideo built. Each call creates a
     * fresh callback object, so the dedupe flags and payloads apply only to that play.
     */
    fun startRewardVideo(
        context: Context,
        taskKey: String,
        ritId: String,
        callback: IGoRewardCallback
    ) {
        // One empty extra is created per play and is shared by the ad start and by each getReward
        // call from this play.
        val extra = JSONObject()
        AlveNixConfigManager.getInstance().startExcitingVideoAd(context, ritId, extra, "reward_api", object :
            IRewardVideoAdCallback {
            //定义变量，去重，避免 脏数据导致多次上报问题
            @Volatile
            var isAward = false
            // This flag is kept separate from isAward, so an again-play can still be claimed after
            // the first play was claimed.
            @Volatile
            var isAwardAgain = false
            // The show payload (stage 3) of the first play and of the again-play, each handed on with its reward.
            var ecpmInfo: JSONObject? = null
            // These stay null until a code 3 event arrives for their play, and a null is passed on
            // as the token if code 2 comes first.
            var awardAgainEcpmInfo: JSONObject? = null

            override fun onRewardSuccess(rewardData: RewardData) {
                // Every result code is forwarded to the caller before any filtering.
                callback.onRewardEvent(rewardData.resultCode)
                if (rewardData.resultCode == 3) {
                    // The isAwardAgain flag picks the slot, so a payload from the again-play never
                    // overwrites the payload of the first play.
                    if (rewardData.isAwardAgain) awardAgainEcpmInfo = rewardData.ecpmInfo else ecpmInfo = rewardData.ecpmInfo
                }
                // 2: reward succeeded
                if (rewardData.resultCode != 2) {
                    // Only code 2 leads to a claim.
                    return
                }
                //发放奖励
                if (!rewardData.isAwardAgain) { //首次激励
                    // For example, the events 3, 2, 2 for the first play give one getReward call
                    // carrying the payload stored by the 3.
                    if (!isAward) {
                        getReward(taskKey, extra, rewardData.isAwardAgain, callback, ecpmInfo)
                        isAward = true
                    }
                } else { //再次激励
                    if(!isAwardAgain) {
                        getReward(taskKey, extra, rewardData.isAwardAgain, callback, awardAgainEcpmInfo)
                        isAwardAgain = true
                    }
                }
            }

            // The SDK code is appended after the message, e.g. "start reward video error: no fill
            // 20001".
            override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
                callback.onFail(errorCode, "start reward video error: $errorMsg $sdkErrorCode")
            }

        })
    }

}
