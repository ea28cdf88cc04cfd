/*
 * Unlocks drama episodes through a reward flow. It reads task_key, disable_reward and unlock_count
 * from a schema URI and fetches the task detail through DramaTaskFetcher. It then opens
 * DramaUnlockDialogActivity or reports failure to an IGoRewardCallback. Ad slot ids from the last
 * successful fetch live in companion fields shared by every instance. This lets a later unlock
 * fall back on them when a fetch fails, and lets a preload skip the network. preload makes a
 * callback-less instance that only warms up ads. startUnlock wraps the caller's callback to log
 * start and end events and clear the unlocking flag.
 */
package app.drama

import ads.manager.AlveNixConfigManager
import android.content.Context
import android.net.Uri
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.RewardData
import com.bytedance.ug.sdk.alvenix.api.custom_task.Reward
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView
import com.bytedance.ug.sdk.alvenix.impl.drama.DramaUnlockDetail
import com.bytedance.ug.sdk.alvenix.impl.drama.DramaUnlockDialogActivity
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import org.json.JSONObject

class DramaUnlocker(
    val context: Context,
    private val schema: String,
    val dramaCount: Int,
    val callback: IGoRewardCallback?,
    val isPreload: Boolean = false
) {
    companion object {
        /**
         * Holds the latest startUnlock instance so it outlives the call while the fetch runs.
         */
        var instance: DramaUnlocker? = null
        /**
         * Overwritten on each successful fetch; read by the preload shortcut and the failure
         * fallback.
         */
        var cachedRit: String? = null
        var cachedExpressRit: String? = null

        // 标记unlock调用中
        private var unlocking = false

        // 预请求任务
        fun preload(context: Context, schema: String) {
            // A count of 0 and a null callback, since a preload instance never opens the dialog.
            val unlocker = DramaUnlocker(context, schema, 0, null, true)
            unlocker.unlock()
        }

        fun startUnlock(
            context: Context,
            schema: String,
            callback: IGoRewardCallback
        ) {
            val unlockCountParam = Uri.parse(schema).getQueryParameter("unlock_count")
            // A missing unlock_count gives 0; for example, unlock_count=3 in the schema gives 3.
            val unlockCount = if (unlockCountParam != null) Integer.parseInt(unlockCountParam) else 0
            
            AlveNixConfigManager.getInstance().onAppLogEvent("drama_unlock_start", null)

            // On either outcome the wrapper clears unlocking, forwards to the caller, then logs
            // drama_unlock_end with code 0 or the failure code.
            instance = DramaUnlocker(context, schema, unlockCount, object : IGoRewardCallback() {
                override fun onSuccess(extra: JSONObject?, exposeView: IExposeView?) {
                    super.onSuccess(extra, exposeView)
                    unlocking = false
                    callback.onSuccess(extra, exposeView)
                    
                    val endData = JSONObject()
                    endData.put("code", 0)
                    AlveNixConfigManager.getInstance().onAppLogEvent("drama_unlock_end", endData)
                }

                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                    unlocking = false
                    callback.onFail(code, msg)
                    
                    val endData = JSONObject()
                    endData.put("code", code)
                    AlveNixConfigManager.getInstance().onAppLogEvent("drama_unlock_end", endData)
                }
            })
            // Set before unlock() so the flag is already true during the asynchronous fetch.
            unlocking = true
            instance?.unlock()
        }
    }

    /**
     * Per instance, so each preload instance starts ad loading at most once.
     */
    private var preloaded = false

    /**
     * 广告解锁
     */
    fun unlock() {
        // A preload with a cached slot id loads ads directly and skips the fetch.
        if (isPreload && !cachedRit.isNullOrEmpty()) {
            cachedRit?.let {
                preloadAd(it, context)
            }
            return
        }

        var resultTaskKey = Uri.parse(schema).getQueryParameter("task_key").orEmpty()
        val disableReward = Uri.parse(schema).getQueryParameter("disable_reward") == "true"

        DramaTaskFetcher.fetchTaskDetail(resultTaskKey, object : DetailCallback {
            override fun onDetailSuccess(model: DramaUnlockDetail) {
                // The cache is refreshed before the preload check, so preloads also update it.
                cachedRit = model.rit
                resultTaskKey = model.taskKey
                cachedExpressRit = model.expressRit
                
                if (isPreload) {
                    preloadAd(model.rit, context)
                    return
                }
                
                // Starts with a drama entry for dramaCount, then adds at most one exp and one rmb
                // reward. For example, server rewards [exp 10, exp 20, rmb 5] become [drama n, exp
                // 10, rmb 5].
                val rewards = ArrayList<Reward>()
                rewards.add(Reward("drama", dramaCount))
                if (!disableReward) {
                    // 添加exp奖励
                    model.rewardList.firstOrNull { it.rewardType == "exp" }?.let { rewards.add(it) }
                    model.rewardList.firstOrNull { it.rewardType == "rmb" }?.let { rewards.add(it) }
                }
                
                val finalDetail = model.copy(rewardList = rewards)
                
                val activity = ContextUtils.getActivity(context)
                // The dialog needs a live activity; otherwise the caller gets failure 73002.
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    DramaUnlockDialogActivity.start(activity, finalDetail, dramaCount, disableReward)
                } else {
                    callback?.onFail(73002, "activity not available")
                }
            }

            override fun onDetailFail(code: Int, msg: String) {
                Logger.d("DramaUnlock", "detail fail, $code $msg")
                // Preload failures are only logged.
                if (isPreload) return

                // The fallback needs a slot id from an earlier success and a non-empty task_key
                // from this schema.
                if (!cachedRit.isNullOrEmpty() && resultTaskKey.isNotEmpty()) {
                    Logger.d("DramaUnlock", "detail fail, $code $msg, use cache $cachedRit $resultTaskKey")

                    val rewards = listOf(Reward("drama", dramaCount))
                    val expressRit = cachedExpressRit ?: ""
                    // The fallback offers only the drama reward with a countdown of 0.
                    val detail = DramaUnlockDetail(rewards, cachedRit!!, resultTaskKey, 0, expressRit)

                    val activity = ContextUtils.getActivity(context)
                    if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                        DramaUnlockDialogActivity.start(activity, detail, dramaCount, disableReward)
                    } else {
                        callback?.onFail(73002, "activity not available")
                    }
                } else {
                    callback?.onFail(code, msg)
                }
            }
        })
    }

    /**
     * Empty callbacks: preloading only loads the ad and ignores the reward outcome.
     */
    private class PreloadAdCallback : IRewardVideoAdCallback {
        override fun onRewardSuccess(rewardData: RewardData) {}
        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {}
    }

    fun preloadAd(rit: String, context: Context) {
        if (preloaded) return
        preloaded = true

        Logger.i("unlock preload ad $rit")
        AlveNixConfigManager.getInstance()
            .loadExcitingVideoAd(context, rit, JSONObject(), PreloadAdCallback())

        Logger.i("unlock preload express ad $cachedExpressRit")
        // Uses the companion cachedExpressRit, which a success sets just before calling here, at
        // full screen width and height 0.
        AlveNixConfigManager.getInstance()
            .loadNativeExpressAd(ContextUtils.getActivity(context), cachedExpressRit, UIUtils.getScreenWidth(), 0)
    }
}
