/*
 * Gates a fixed set of reward-related request paths on a server-driven block flag. asyncRefresh
 * starts a background settings fetch guarded by a one-count latch. RefreshCallback either forwards
 * the fetched data to the service and SettingsManager, sets the flag and releases the latch, or
 * retries until the attempts run out. isUrlBlocked must be called off the main thread; it waits on
 * that latch for matching URLs before reading the flag, and buildFallbackResponse supplies a
 * canned reply.
 */
package app.reward.network

import android.os.Looper
import app.reward.settings.SettingsCallback
import app.reward.settings.SettingsFetcher
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import com.bytedance.ug.sdk.alvenix.api.IAlveNixService
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONObject
import java.util.Collections
import java.util.concurrent.CountDownLatch

object RefreshBlockManager {

    private val mBlockList: MutableList<String> = Collections.synchronizedList(
        mutableListOf("/task/done/", "custom/get_reward", "relation/valid_invite_code", "task/task_info")
    )

    private var isRefreshBlocked: Boolean = false
    /**
     * Created on the first asyncRefresh call and never reset, so later calls see a non-null latch
     * and start no new fetch.
     */
    private var refreshLatch: CountDownLatch? = null

    private fun refresh(retryCount: Int) {
        // Once the last allowed attempt has failed, the flag is cleared so waiting requests go
        // through unblocked, and all waiters are released.
        if (retryCount <= 0) {
            isRefreshBlocked = false
            refreshLatch?.countDown()
            return
        }
        SettingsFetcher.fetchSettings(RefreshCallback(retryCount))
    }

    @JvmStatic
    fun asyncRefresh() {
        Logger.v("RSManager", "asyncRefresh")
        if (refreshLatch == null) {
            refreshLatch = CountDownLatch(1)
            ThreadPlus.submitRunnable { refreshInBackground() }
        }
    }

    private fun refreshInBackground() {
        // Allows three attempts: a failure calls refresh(2), then refresh(1), and a failure at 1
        // reaches refresh(0), which ends the cycle.
        refresh(3)
    }

    fun setRefreshBlocked(blocked: Boolean) {
        Logger.v("RSManager", "refreshBlock $blocked")
        isRefreshBlocked = blocked
    }

    fun isBlocked(): Boolean = isRefreshBlocked

    fun isUrlBlocked(url: String): Boolean {
        // Refused on the main thread because the latch await below can block until the network
        // fetch finishes.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            throw RuntimeException("you must not call in ui thread!")
        }
        val blocked = mutableListOf<String>()
        for (item in mBlockList) {
            if (url.contains(item)) {
                blocked.add(item)
            }
        }
        // Only matching URLs wait; if asyncRefresh was never called, the latch is null and the
        // current flag is returned at once.
        if (blocked.isNotEmpty()) {
            Logger.d("RSManager", "url block, url = $url, should await? ${(refreshLatch?.count ?: 0L) != 0L}")
            // Wait until the pending settings refresh has finished
            refreshLatch?.await()
            Logger.d("RSManager", "is_block = $isRefreshBlocked")
            return isRefreshBlocked
        }
        return false
    }

    fun buildFallbackResponse(): NetResponse {
        val body = JSONObject().apply {
            put("err_no", 10009)
            put("err_tips", "恭喜发财")
        }.toString()
        return NetResponse(true, 200, "", body, "")
    }

    class RefreshCallback(private val retryCount: Int) : SettingsCallback {

        override fun onSuccess(blocked: Boolean, data: JSONObject) {
            Logger.d("RSManager", "request success, is block? $blocked")
            // Settings are stored and the flag set before the latch is released, so threads woken
            // in isUrlBlocked read the new values.
            ServiceManager.getInstance().getService(IAlveNixService::class.java).onSettingData(data)
            SettingsManager.updateSettings(data)
            isRefreshBlocked = blocked
            refreshLatch?.countDown()
        }

        override fun onFailure() {
            Logger.d("RSManager", "request fail")
            refresh(retryCount - 1)
        }
    }
}
