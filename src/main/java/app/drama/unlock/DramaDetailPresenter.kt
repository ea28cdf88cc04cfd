/*
 * Decides for each episode of a drama whether it may play now, using a loaded SkitInfo (free
 * count, unlocked-to record, membership-free count, episode price) and the current or cached
 * user's membership and wallet. bindDrama loads the info and shows the first allowed episode. When
 * the player blocks an episode, loadEpisode goes through handleUnlockStatus, which does one of
 * four things: resumes the player Callback at once, unlocks through SkitService, or opens a
 * purchase or recharge page. When it opens a page, the Callback is stored in the callback field
 * until a DrawerEndEvent arrives on the EventBus. onEvent then reloads the info and resumes
 * playback, re-checks the episode, restarts from episode 1, or sets pendingFinish for play() to
 * close the screen. onBind registers the bus listener and the session holder, and onDestroy
 * removes both.
 */
package app.drama.unlock

import android.widget.Toast
import app.boot.BootSettingsManager
import app.boot.LocalSettings
import app.boot.PathListener
import app.boot.PendantListener
import app.boot.PendantManager
import i.g.a.c.bus.BusEvent
import i.g.a.c.bus.BusListener
import i.g.a.c.bus.EventBus
import app.common.EventLogger
import app.drama.bridge.SkitSession
import app.drama.bridge.SkitSessionHolder
import app.signin.result.DrawerEndEvent
import app.login.LoginManager
import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPDramaListener.Callback
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.alralin.nounsdk.api.utils.NounLogger
import popup.state.PopupState
import framework.mvp.BasePresenterImpl
import org.json.JSONObject
import web.preload.WebPreloader
import kotlin.math.max
import kotlin.math.min

class DramaDetailPresenter : BasePresenterImpl<DramaContract.DramaView>(),
    DramaContract.DramaPresenter, BusListener, SkitSession {
    // 当前视频Model
    private var drama: DPDrama? = null

    // 当前剧集详情
    private var skitInfo: SkitInfo? = null

    // 当前待处理回调
    private var callback: Callback? = null
    /**
     * Set when an unlock flow ends with nothing to play; play() consumes it by finishing the view
     * and resetting it, so it fires once.
     */
    private var pendingFinish = false
    /**
     * Holds the total argument of the previous updateEpisode call, starting at 1; the next call
     * compares against it.
     */
    private var currentIndex = 1
    /**
     * Holds the oldIndex argument of the previous updateEpisode call; -1 until the first call.
     */
    private var lastPlayTimeMs = -1L
    /**
     * Episode index last passed to loadEpisode, -1 before any; status 4 in onEvent re-checks it
     * and getVideoId returns it.
     */
    private var blockedIndex = -1

    override fun onBind(view: DramaContract.DramaView?) {
        super.onBind(view)
        // Publishing this presenter as the bus listener and as SkitSessionHolder.session is undone
        // in onDestroy, so the two must stay paired.
        EventBus.instance.register(this)
        SkitSessionHolder.session = this
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.instance.unregister(this)
        SkitSessionHolder.session = null
    }

    override fun bindDrama(drama: DPDrama) {
        // Without a current or cached user the screen shows a network-error toast and closes
        // instead of loading anything.
        if (LoginManager.getCurrentOrCachedUser() == null) {
            Toast.makeText(view.getContext(), "网络错误，请稍后重试", Toast.LENGTH_SHORT)
                .show()
            view?.finish()
            return
        }
        this.drama = drama
        loadSkitInfo(drama.id) {
            // Start episode is the smaller of the highest accessible episode and drama.index, kept
            // within 1..total: with getCurrentIndex 5, drama.index 8 and total 20 it shows 5; with
            // getCurrentIndex 0 it shows 1.
            val index = min(getCurrentIndex(), drama.index).coerceAtLeast(1)
                .coerceAtMost(drama.total)
            view.showUnlockResult(drama.id, index)
            view?.dismissLoading()

            preloadUrls()// 预加载购买与充值页面
        }
    }

    override fun loadEpisode(index: Int, callback: Callback) {
        NounLogger.d(TAG, "onDramaBlocked")
        // Stored before the check so a later status-4 drawer event can re-run the check for this
        // same episode.
        blockedIndex = index
        handleUnlockStatus(index, callback)
    }

    override fun updateEpisode(oldIndex: Long, newIndex: Long, total: Int) {
        // All three must hold: the previous total equals this total, newIndex is more than 5000
        // past the stored lastPlayTimeMs, and newIndex exceeds oldIndex by at most 5000. E.g.
        // stored currentIndex 4 and lastPlayTimeMs 1000, then oldIndex 9000, newIndex 12000, total
        // 4 with drama.total 10: 11000 > 5000 and 3000 ≤ 5000. If episode 5 would auto-unlock, the
        // Points popup shows the episode price.
        if (currentIndex == total && newIndex - lastPlayTimeMs > 5 * 1000 && newIndex - oldIndex <= 5000) {
            if (total != (drama?.total ?: 0)) {
                if (getUnlockStatus(total + 1) == EpisodeUnlockType.AUTO_UNLOCK) {
                    EventLogger.logEvent("vc_unlock_toast_show")
                    view.showRecommend(PopupState.Points(skitInfo?.episodePrice?.amount ?: 0))
                }
            }
        }
        // Both values are stored on every call, whether or not the popup was shown.
        lastPlayTimeMs = oldIndex
        currentIndex = total
    }

    override fun reportProgress(current: Int, startMs: Long, endMs: Long, total: Int) {
        // Only when the episode at index total would need buying, the IAA config reports unlock
        // available and the remote setting allows it. Then it passes a fixed schema to RewardSDK,
        // and both callbacks only forward to super.
        if (getUnlockStatus(total) == EpisodeUnlockType.BUY && skitInfo?.iaaConfig?.isUnlockAvailable() == true) {
            if (BootSettingsManager.spApiConfig.rewardAdPreloadConfig.unlockEnable) {
                RewardSDK.goReward(
                    view.activity,
                    SchemaModel.Builder().setUrl("intent://preload?task_key=unlock_video_no_reward")
                        .build(),
                    object : IGoRewardCallback() {
                        override fun onFail(code: Int, msg: String?) {
                            super.onFail(code, msg)
                        }

                        override fun onSuccess(bundle: JSONObject?, view: IExposeView?) {
                            super.onSuccess(bundle, view)
                        }
                    })
            }
        }
    }

    override fun play() {
        // Besides the one-shot pendingFinish flag, the view is also finished while a callback is
        // still stored, i.e. a purchase or recharge page was opened and no DrawerEndEvent has
        // cleared it yet.
        if (pendingFinish) {
            view.finish()
            pendingFinish = false
        }
        if (callback != null) {
            view.finish()
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 挂件相关
    ///////////////////////////////////////////////////////////////////////////
    override fun release() {
        // Asks for the pendant keys of "play_page", builds views for them under "drama_feed" and
        // hands both lists to the view; on failure it only logs.
        PendantManager.requestPageSettings("play_page", object : PathListener {
            override fun onSuccess(pendantKeys: List<String>) {
                PendantManager.createPendantViews(
                    view.activity, "drama_feed",
                    pendantKeys,
                    object : PendantListener {
                        override fun onSuccess(
                            pendantList: List<IPendantView>,
                            refreshablePendants: List<IRefreshable>
                        ) {
                            view?.setPendantViews(pendantList, refreshablePendants)
                        }
                    })
            }

            override fun onFailure() {
                Logger.d("GetPagePendantRequest onFailed")
            }
        })
    }

    override fun refresh() {
    }

    ///////////////////////////////////////////////////////////////////////////
    // 事件监听相关
    ///////////////////////////////////////////////////////////////////////////
    override fun onEvent(e: BusEvent?) {
        when (e) {
            // 视频售卖组件Dialog关闭事件
            is DrawerEndEvent -> {
                // The callback comes only from openPurchaseUrl or openRechargeUrl; without one the
                // event is logged and dropped.
                val callback = callback ?: run {
                    NounLogger.e(TAG, "got DramaDrawerEndEvent but no callback? $e")
                    return
                }
                //这里需要刷新skit接口
                when (e.getEndStatus()) {
                    // Status 1 needs no reload; the screen closes on the next play().
                    1 -> pendingFinish = true
                    // 刷新后按虚拟币解锁上报
                    2 -> {
                        skitInfo?.let { info ->
                            loadSkitInfo(info.skitId) {
                                reportUnlockType("vc_unlock")
                                callback.onDramaRewardArrived()
                                view.showRecommend(
                                    PopupState.Coins(
                                        skitInfo?.episodePrice?.amount ?: 0
                                    )
                                )
                            }
                        } ?: run {
                            Toast.makeText(view.getContext(), "网络错误，请稍后重试", Toast.LENGTH_SHORT)
                                .show()
                            pendingFinish = true
                        }
                    }
                    // 广告解锁
                    3 -> {
                        // With no skitInfo, status 3 only drops the stored callback and does not
                        // set pendingFinish.
                        skitInfo?.let { skitInfo ->
                            loadSkitInfo(skitInfo.skitId) {
                                callback.onDramaRewardArrived()
                                reportUnlockType("ad_unlock")
                                view.showRecommend(PopupState.Failure())
                            }
                        }
                    }
                    4 -> {
                        skitInfo?.let { skitInfo ->
                            loadSkitInfo(skitInfo.skitId) {
                                // 重新判断被拦截剧集的解锁状态
                                if (blockedIndex > 0) {
                                    // Any status can come out after the reload; if it opens a page
                                    // again, the callback is stored again for the next drawer
                                    // event.
                                    handleUnlockStatus(blockedIndex, callback)
                                } else {
                                    Toast.makeText(view.getContext(), "网络错误，请稍后重试", Toast.LENGTH_SHORT)
                                        .show()
                                    pendingFinish = true
                                }
                            }
                        }
                    }
                    // 刷新后从第一集播放
                    5 -> {
                        // Uses drama.id rather than skitInfo, so this branch can reload even when
                        // no info was loaded before.
                        drama?.let { drama ->
                            loadSkitInfo(drama.id) {
                                view.showUnlockResult(drama.id, 1)
                                view?.dismissLoading()
                            }
                        } ?: run {
                            Toast.makeText(view.getContext(), "网络错误，请稍后重试", Toast.LENGTH_SHORT)
                                .show()
                            pendingFinish = true
                        }
                    }
                    else -> {
                        pendingFinish = true
                    }
                }
                // Cleared for every status, so a later event with no new page opened is ignored.
                this.callback = null
            }
        }
    }

    /**
     * Returns false for FREE and MEMBERSHIP_FREE and true for every other status, including
     * RECHARGE when no info is loaded.
     */
    override fun isEpisodeFree(index: Int): Boolean {
        NounLogger.d(TAG, "isNeedBlockForGalary")
        return when (getUnlockStatus(index)) {
            EpisodeUnlockType.FREE, EpisodeUnlockType.MEMBERSHIP_FREE -> false
            else -> true
        }
    }

    override fun isEpisodeLocked(index: Int): Boolean {
        NounLogger.d(TAG, "isNeedBlockForUnlock")
        // True for every status but FREE, so membership-free episodes count as locked here.
        return getUnlockStatus(index) != EpisodeUnlockType.FREE
    }

    /**
     * True only for MEMBERSHIP_FREE.
     */
    override fun isEpisodeLoading(index: Int): Boolean =
        getUnlockStatus(index) == EpisodeUnlockType.MEMBERSHIP_FREE

    override fun querySkitInfo(): SkitInfo? {
        return skitInfo
    }

    override fun getCurrentIndex(): Int {
        // Highest accessible episode: the largest of freeCount, unlockTo and membershipFreeCount,
        // clamped to 0..drama.total. For free 3, unlockTo 7, membership 5 and total 6 it gives 6.
        // membershipFreeCount counts here whether or not the user is a member, unlike
        // getUnlockStatus.
        val drama = drama ?: return 0
        val index = max(
            max(skitInfo?.freeCount ?: 0, skitInfo?.skitUnlockRecord?.unlockTo ?: 0),
            skitInfo?.membershipFreeCount ?: 0
        )
        return index.coerceAtLeast(0).coerceAtMost(drama.total)
    }

    override fun getVideoId(): Int? {
        // Returns blockedIndex, so -1 until loadEpisode has run.
        return blockedIndex
    }

    ///////////////////////////////////////////////////////////////////////////
    // 剧集详情相关
    ///////////////////////////////////////////////////////////////////////////
    fun loadSkitInfo(vId: Long, callback: () -> Unit) {
        view.showToast("加载中")
        // skitInfo is replaced before the login check, so status queries see the new data even
        // when the check fails. On a load failure, or when the user is not logged in, it reloads
        // again through view.whenReady with the same id and callback. The callback runs only after
        // a load that is followed by a confirmed login.
        SkitService.queryInfo(vId, object : SkitInfoCallback {
            override fun onLoaded(skitInfo: SkitInfo) {
                this@DramaDetailPresenter.skitInfo = skitInfo
                LoginManager.checkLoginStatus {
                    view.dismissLoading()
                    if (it) {
                        callback()
                    } else {
                        view.whenReady { loadSkitInfo(vId, callback) }
                    }
                }
            }

            override fun onFail(code: Int, msg: String) {
                // 加载失败
                view.dismissLoading()
                view.whenReady { loadSkitInfo(vId, callback) }
            }
        })
    }

    private fun unlockEpisode(skitId: Long, index: Int, callback: Callback) {
        view.showToast("解锁中，请稍后")
        // On success it reloads the info so the unlock record covers the new episode, then logs
        // vc_unlock, resumes and shows the Cash popup; on failure it falls back to the purchase
        // page.
        SkitService.unlock(skitId, index, object : UnlockResultCallback {
            override fun onSuccess(result: JSONObject?) {
                loadSkitInfo(skitId) {
                    reportUnlockType("vc_unlock")
                    callback.onDramaRewardArrived()
                    view.dismissLoading()
                    view.showRecommend(PopupState.Cash(skitInfo?.episodePrice?.amount ?: 0))
                }
            }

            override fun onFail(code: Int, msg: String) {
                openPurchaseUrl(callback)
                view.dismissLoading()
            }
        })
    }

    private fun openPurchaseUrl(callback: Callback) {
        // Stored before the page opens so the DrawerEndEvent can resume playback; if
        // browserService is null no page opens but the callback stays stored. BUY comes only from
        // a loaded skitInfo, so purchaseUrl can be read.
        this.callback = callback
        val browserService = RewardSDK.browserService()
        browserService?.openSchema(
            view.activity,
            SchemaModel.Builder().setUrl(skitInfo!!.purchaseUrl).build()
        )
    }

    private fun reportUnlockType(unlockType: String) {
        // Logs one video_unlock_type event whose unlockType is vc_unlock, ad_unlock or vip_unlock.
        val param = JSONObject()
        param.put("unlockType", unlockType)
        EventLogger.logEvent("video_unlock_type", param)
    }

    private fun handleUnlockStatus(index: Int, callback: Callback) {
        when (getUnlockStatus(index)) {
            EpisodeUnlockType.FREE -> {
                callback.onDramaRewardArrived()
            }
            EpisodeUnlockType.MEMBERSHIP_FREE -> {
                reportUnlockType("vip_unlock")
                callback.onDramaRewardArrived()
                view.showRecommend(PopupState.Idle())
            }
            EpisodeUnlockType.AUTO_UNLOCK -> {
                // 自动解锁
                unlockEpisode(skitInfo!!.skitId, index, callback)
            }
            EpisodeUnlockType.BUY -> {
                openPurchaseUrl(callback)
            }
            EpisodeUnlockType.RECHARGE -> {
                if (skitInfo == null) {
                    // RECHARGE is also the default when no info is loaded, so it loads first and
                    // then re-evaluates, which can end in any status. With no drama either,
                    // nothing happens.
                    drama?.let { loadSkitInfo(it.id) { handleUnlockStatus(index, callback) } }
                } else {
                    openRechargeUrl(callback)
                }
            }
            else -> view.finish()
        }
    }

    private fun getUnlockStatus(index: Int): EpisodeUnlockType {
        // Checks run in order: free or already unlocked, membership-free for members, enough coins
        // with auto-unlock on, enough coins, else recharge. The wallet is the first one whose
        // currency matches the episode price, and a missing wallet counts as 0. E.g. unlockTo 5,
        // index 6, price 50: a member with membershipFreeCount 10 gets MEMBERSHIP_FREE; a
        // non-member with 100 coins and auto-unlock off gets BUY; with 30 coins, RECHARGE.
        val isMember = LoginManager.getCurrentOrCachedUser()?.isMember() ?: false
        var ret = EpisodeUnlockType.RECHARGE
        skitInfo?.let {
            val userWallet = LoginManager.getCurrentOrCachedUser()?.walletInfos?.filter {
                it.currency == skitInfo!!.episodePrice.currency
            }?.firstOrNull()
            val hasCoins = (userWallet?.amount ?: 0) >= skitInfo!!.episodePrice.amount
            ret = when {
                // Inclusive bound: with freeCount 3 and unlockTo 5, episode 5 is FREE and episode
                // 6 goes on to the later checks.
                index <= max(it.freeCount, it.skitUnlockRecord.unlockTo) -> EpisodeUnlockType.FREE
                isMember && index <= it.membershipFreeCount -> EpisodeUnlockType.MEMBERSHIP_FREE
                hasCoins && LocalSettings.autoUnlockConsume -> {
                    // 自动解锁 需要有钱 且 开启了自动解锁
                    EpisodeUnlockType.AUTO_UNLOCK
                }
                hasCoins -> EpisodeUnlockType.BUY
                else -> EpisodeUnlockType.RECHARGE
            }
        }
        NounLogger.d(TAG, "getUnlockStatus $index $ret")
        return ret
    }

    private fun openRechargeUrl(callback: Callback) {
        // The callback is saved for the drawer end event. RECHARGE is also returned when skitInfo
        // is missing, so handleUnlockStatus loads it before calling this.
        this.callback = callback
        val browserService = RewardSDK.browserService()
        browserService?.openSchema(
            view.activity,
            SchemaModel.Builder().setUrl(skitInfo!!.rechargeUrl).build()
        )
    }

    private fun preloadUrls() {
        // Called only from bindDrama after the first load; a missing URL is skipped.
        skitInfo?.purchaseUrl?.let {
            WebPreloader.preload(it)
        }
        skitInfo?.rechargeUrl?.let {
            WebPreloader.preload(it)
        }
    }

    companion object {
        private const val TAG = "DramaDetailPresenter"
    }
}
