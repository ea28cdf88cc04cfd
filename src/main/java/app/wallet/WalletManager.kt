/*
 * Caches the latest reward and notifies registered listeners when it changes. Every query goes
 * through queryCurrentReward, and a wrapper callback stores the result, notifies listeners, then
 * forwards it to the caller. A daily timer started on first access runs updateWallet, while
 * getWallet answers from the cache unless forced or empty. Listeners are notified only when their
 * stored value differs from the new reward.
 */
package app.wallet

import android.support.annotation.MainThread
import ads.utils.AlarmUtils
import app.reward.RewardDispatcher
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.alvenix.utils.Logger
import java.util.Timer
import java.util.TimerTask

object WalletManager {

    private var currentReward: CurrentRewardData? = null
    /**
     * Registration stores null here, so a newly registered listener passes the filter for any
     * non-null reward.
     */
    private val listeners = HashMap<IRewardChangeListener, CurrentRewardData?>()

    init {
        val timer = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer's own background thread, not the main thread.
                updateWallet()
            }
        }
        val time = AlarmUtils.getSecondsNextEarlyMorning(0)
        // The first run waits the computed delay; later runs repeat every 86,400,000 ms, which is
        // 24 hours.
        timer.schedule(task, time, 24 * 3600 * 1000.toLong())
    }

    fun getListeners(): Map<IRewardChangeListener, CurrentRewardData?> {
        return listeners
    }

    fun updateWallet(callback: IGetRewardOneTimeCallback? = null) {
        queryCurrentReward(UpdateWalletCallback(callback))
    }

    class UpdateWalletCallback(private val callback: IGetRewardOneTimeCallback?) : IGetRewardOneTimeCallback {
        override fun onFailed(errorCode: Int, errMsg: String?) {
            Logger.d(TAG, "updateWallet failed " + errorCode + ", " + errMsg)
            callback?.onFailed(errorCode, errMsg)
        }

        override fun onSuccess(currentRewardData: CurrentRewardData) {
            Logger.d(TAG, "updateWallet onSuccess " + currentRewardData)
            // The cache is set before notifying, so a listener that reads getCurrentReward sees
            // the new value.
            setCurrentReward(currentRewardData)
            for ((listener, lastReward) in getListeners().filter { x -> x.value != currentRewardData }) {
                listener.notifyRewardChange(currentRewardData)
            }
            callback?.onSuccess(currentRewardData)
        }
    }

    fun registerListener(listener: IRewardChangeListener, notify: Boolean = false) {
        // A listener that is already present is ignored, with no notification and no query.
        listeners.takeIf { !it.containsKey(listener) }
            ?.let {
                it[listener] = null
                // 有缓存值则触发
                currentReward?.let {
                    if (notify) {
                        listener.notifyRewardChange(it)
                    }
                    return
                }
                // 触发一次更新
                updateWallet()
            }
    }

    fun unregisterListener(listener: IRewardChangeListener) {
        listeners.remove(listener)
    }

    fun getWallet(force: Boolean, callback: IGetRewardOneTimeCallback) {
        // With a cached reward and force false, no query is made and the callback receives
        // the cached reward.
        val cached = currentReward
        if (force || cached == null) {
            queryCurrentReward(GetWalletCallback(callback))
        } else {
            callback.onSuccess(cached)
        }
    }

    class GetWalletCallback(private val callback: IGetRewardOneTimeCallback) : IGetRewardOneTimeCallback {
        override fun onFailed(errorCode: Int, errMsg: String?) {
            Logger.d(TAG, "getWallet failed " + errorCode + ", " + errMsg)
            callback.onFailed(errorCode, errMsg)
        }

        override fun onSuccess(currentRewardData: CurrentRewardData) {
            Logger.d(TAG, "getWallet onSuccess " + currentRewardData)
            // Unlike UpdateWalletCallback, this routes the result through dispatchRewardChange,
            // which sets the cache and notifies listeners.
            WalletManager.dispatchRewardChange(currentRewardData)
            callback.onSuccess(currentRewardData)
        }
    }

    fun getCurrentReward(): CurrentRewardData? {
        return currentReward
    }

    fun setCurrentReward(reward: CurrentRewardData?) {
        currentReward = reward
    }

    @MainThread
    fun dispatchRewardChange(rewardData: CurrentRewardData) {
        currentReward = rewardData
        // filter builds a new map, so a listener that unregisters during notification does not
        // disturb this loop.
        for ((listener, lastReward) in listeners.filter { x -> x.value != rewardData }) {
            listener.notifyRewardChange(rewardData)
        }
    }

    private fun queryCurrentReward(callback: IGetRewardOneTimeCallback) {
        Logger.d(TAG, "queryCurrentReward")
        // The result reaches only the given callback; the cache changes only inside the wrapper
        // callbacks.
        RewardDispatcher.requestRewardOneTime(callback)
    }

    private const val TAG: String = "WalletManager"
}
