/*
 * Unlocks a drama episode by fetching a task detail named in a schema URI and then playing a
 * rewarded video, reporting the outcome to an IGoRewardCallback. unlock() checks the activity,
 * fetches the detail and stores its rit in the companion cache. It then either preloads the ad or
 * calls startVideo, whose listener turns received reward info into onSuccess, or into code 74003
 * if none arrived. The companion holds static state shared by all instances: the cached rit, the
 * current unlocker and an unlocking flag that WrappedRewardCallback clears on success or failure.
 */
package app.drama

import android.content.Context
import android.net.Uri
import ad.reward.CommonAdLoader
import ad.reward.ExtendedRewardListener
import ads.manager.AlveNixConfigManager
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.RewardData
import com.bytedance.ug.sdk.alvenix.impl.drama.DramaUnlockDetail
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONObject

/**
 * schema is parsed again at each use for task_key, extra and unlock_count; callback may be null,
 * as it is for preload instances.
 */
class DramaUnlocker2(
    val context: Context,
    val schema: String,
    val callback: IGoRewardCallback?,
    private val preload: Boolean = false
) {

    /**
     * 获取任务详情后拉起激励视频；预加载模式下只预加载广告
     */
    fun unlock() {
        // A missing, destroyed or finishing activity fails at once with 74002, before any request
        // is made.
        val activity = ContextUtils.getActivity(context)
        // Activity 不可用
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            callback?.onFail(74002, "activity error")
            return
        }

        //如果是预加载，预缓存的 rit 不为空，先执行加载广告
        if (preload && !cachedTaskKey.isNullOrEmpty()) {
            // cachedTaskKey holds a rit, not a task key; once any instance has cached one, a
            // preload reuses it and skips the detail request.
            cachedTaskKey?.let { preloadAd(it, context) }
            return
        }

        // An absent task_key yields an empty string; it is a var because onDetailSuccess
        // overwrites it with model.taskKey.
        var taskKey = Uri.parse(schema).getQueryParameter("task_key") ?: ""

        //获取任务详情
        DramaTaskFetcher.fetchTaskDetail(taskKey, object : DetailCallback {

            override fun onDetailSuccess(model: DramaUnlockDetail) {
                // Cached before branching so that later preloads and failure fallbacks in any
                // instance can use this rit.
                setCachedTaskKey(model.rit)
                taskKey = model.taskKey

                if (preload) {
                    preloadAd(model.rit, context)
                } else {
                    // 走一次完整流程
                    startVideo(model.rit, model.taskKey)
                }
            }

            override fun onDetailFail(code: Int, msg: String) {
                Logger.d("DramaUnlockV2", "detail fail, $code $msg")
                // Preload mode reports nothing on failure.
                if (preload) return
                // Example: the schema has task_key=abc and an earlier detail cached a rit, so the
                // video starts with that rit and abc; if task_key was absent, the string is empty
                // and the error is forwarded instead.
                if (!cachedTaskKey.isNullOrEmpty() && !taskKey.isNullOrEmpty()) { // 兜底，如果服务端报错，走 cache
                    Logger.d(
                        "DramaUnlockV2",
                        "detail fail, $code $msg, use cache $cachedTaskKey $taskKey"
                    )
                    startVideo(cachedTaskKey!!, taskKey!!)
                    return
                }
                callback?.onFail(code, msg)
            }

            private fun startVideo(rit: String, taskKey: String) {
                // Checked again because the activity may have been destroyed or started finishing
                // while the detail request was pending.
                if (activity.isDestroyed || activity.isFinishing) {
                    callback?.onFail(74002, "activity error")
                    return
                }
                val uri = Uri.parse(schema)
                // A missing extra gives JSONObject(""), which throws, so both an absent and a
                // malformed extra become null instead of aborting the load.
                val extra = try {
                    JSONObject(uri.getQueryParameter("extra") ?: "")
                } catch (e: Throwable) {
                    null
                }
                CommonAdLoader.loadExcitingVideo(
                    activity,
                    CommonAdLoader.ExcitingVideoAdRequest(rit, taskKey),
                    taskKey,
                    null,
                    true,
                    object : ExtendedRewardListener() {

                        // Holds the last raw reward info seen; only its presence decides success
                        // in onAllRewardsFinished.
                        private var rewardInfo: JSONObject? = null

                        override fun onEcpmReady(ecpmReady: Boolean) {
                            super.onEcpmReady(ecpmReady)
                            // Reports event 1 whenever eCPM readiness is signalled, whatever its
                            // value.
                            callback?.onRewardEvent(1)
                        }

                        override fun onRewardInfo(isVerify: Boolean, rawInfo: JSONObject?) {
                            super.onRewardInfo(isVerify, rawInfo)
                            rewardInfo = rawInfo
                        }

                        //奖励播放流程完成
                        override fun onAllRewardsFinished(
                            isBuildIn: Boolean,
                            rewarded: Boolean
                        ) {
                            super.onAllRewardsFinished(isBuildIn, rewarded)
                            // Null means no reward info was delivered, which is reported as 74003
                            // with an empty message; the rewarded flag does not affect the result.
                            if (rewardInfo != null) {
                                callback?.onSuccess(rewardInfo, null)
                            } else {
                                callback?.onFail(74003, "")
                            }
                        }
                    },
                    false,
                    extra
                )
            }
        })

    }

    /**
     * No-op listener for the preload request, so the preload's result is ignored.
     */
    class PreloadRewardCallback : IRewardVideoAdCallback {
        override fun onRewardSuccess(rewardData: RewardData) {
            // unuse
        }

        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
            // unuse
        }
    }

    fun preloadAd(rit: String, context: Context) {
        // The guard is per instance, so one unlocker starts at most one preload, while separate
        // instances can each start their own.
        if (preloadStarted) return
        preloadStarted = true
        Logger.i("unlock iaap preload ad $rit")
        // The empty JSONObject passes no extra parameters to the preload.
        AlveNixConfigManager.getInstance().loadExcitingVideoAd(
            context,
            rit,
            JSONObject(),
            PreloadRewardCallback()
        )
    }

    private var preloadStarted: Boolean = false


    /**
     * These fields are static, shared by every DramaUnlocker2, and keep their values until
     * overwritten.
     */
    companion object {

        /**
         * 解锁状态标记
         */
        private var unlocking = false

        /**
         * 缓存最近一次任务详情里的 rit
         */
        private var cachedTaskKey: String? = null

        /**
         * 获取缓存的 rit
         */
        fun getCachedTaskKey(): String? {
            return cachedTaskKey
        }

        /**
         * startUnlock sets it to the latest unlocker; preload() does not replace it.
         */
        private var current: DramaUnlocker2? = null

        /**
         * 预加载看广告
         */
        fun preload(context: Context, schema: String) {
            // Creates a preload instance with no callback; unlock then preloads the cached rit, or
            // fetches a detail first if none is cached.
            DramaUnlocker2(context, schema, null, true).apply {
                unlock()
            }
        }

        /**
         * @param schema 解锁用的 schema
         * */
        fun startUnlock(context: Context, schema: String, callback: IGoRewardCallback) {
            val uri = Uri.parse(schema)
            // toInt throws NumberFormatException on a non-numeric unlock_count, which ends the
            // call before any unlocker is created.
            val unlockCount = uri.getQueryParameter("unlock_count")?.toInt()
            // Wrapping the caller's callback lets the unlocking flag be cleared before the result
            // is forwarded.
            val unlocker = DramaUnlocker2(context, schema, WrappedRewardCallback(callback))
            // Registered and flagged before unlock, so this state is already set even when unlock
            // fails synchronously on a bad activity.
            DramaUnlocker2.setCurrent(unlocker)
            unlocking = true
            unlocker.unlock()
        }

        fun setCurrent(unlocker: DramaUnlocker2?) {
            current = unlocker
        }

        fun setCachedTaskKey(taskKey: String?) {
            cachedTaskKey = taskKey
        }

        /**
         * Both overrides call super, clear unlocking and then delegate, in that order; methods not
         * overridden here, such as onRewardEvent, run the base implementation and never reach the
         * delegate.
         */
        private class WrappedRewardCallback(private val delegate: IGoRewardCallback) :
            IGoRewardCallback() {
            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                unlocking = false
                delegate.onFail(code, msg)
            }

            override fun onSuccess(extra: JSONObject?, exposeView: IExposeView?) {
                super.onSuccess(extra, exposeView)
                unlocking = false
                delegate.onSuccess(extra, exposeView)
            }
        }


    }

    /**
     * True when constructed with preload set, as preload() does.
     */
    fun isPreload(): Boolean {
        return preload
    }


}
