/*
 * Presents a drama player's unlock state: an episode counts as blocked when its index is past the
 * boundary that DramaHistoryStore.resolveIndex derives from the drama and two counts read from
 * SettingsManager. When the player hits a blocked episode, loadEpisode runs a RewardSDK reward
 * flow; on success it stores a boundary raised by the unlock count and notifies the player, and on
 * failure it finishes the view. attachView registers with EventBus and onDetach unregisters.
 * release loads page pendants in two asynchronous steps and hands them to the view.
 */
package app.drama.unlock

import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.alralin.nounsdk.api.utils.NounLogger
import app.boot.BootSettingsManager
import app.boot.PathListener
import app.boot.PendantListener
import app.boot.PendantManager
import app.boot.SettingsManager
import app.drama2.DramaHistoryStore
import i.g.a.c.bus.BusEvent
import i.g.a.c.bus.BusListener
import i.g.a.c.bus.EventBus
import base.mvp.BasePresenterImpl
import org.json.JSONObject

class DramaUnlockPresenter(private val drama: DPDrama?) : BasePresenterImpl<DramaContract.DramaView>(),
    DramaContract.DramaPresenter, BusListener {

    /**
     * Read fresh on every call rather than cached, so each boundary computation uses the current
     * settings.
     */
    private fun getFreeLimit(): Int = run {
        val settings = SettingsManager.settings
        settings.videoConfig.freeVideoCount
    }

    /**
     * Number of episodes one reward grants; it is sent in the reward URL and later added to the
     * stored boundary.
     */
    private fun getLockSet(): Int = run {
        val settings = SettingsManager.settings
        settings.videoConfig.unlockVideoCount
    }

    /**
     * Pendant keys for "play_page" are fetched first, then views are built for "drama_feed" from
     * those keys; view is read with ?. because it may be gone when these callbacks run.
     */
    override fun release() {
        PendantManager.requestPageSettings("play_page", object : PathListener {
            override fun onSuccess(pendantKeys: List<String>) {
                PendantManager.createPendantViews(
                    view?.activity,
                    "drama_feed",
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

            // On failure no pendants are set; the failure is only logged.
            override fun onFailure() {
                Logger.d("GetPagePendantRequest onFailed")
            }

        })
    }

    override fun updateEpisode(videoId: Long, index: Long, status: Int) {

    }

    override fun refresh() {
    }

    /**
     * Falls back to 0 when the presenter was built without a drama.
     */
    override fun getCurrentIndex(): Int =
        drama?.let { DramaHistoryStore.resolveIndex(it, getFreeLimit(), getLockSet()) } ?: 0

    /**
     * Pairs with the registration in attachView so bus events stop reaching this presenter after
     * detach.
     */
    override fun onDetach() {
        super.onDetach()
        EventBus.instance.unregister(this)
    }

    override fun onEvent(event: BusEvent?) {
    }

    /**
     * Only forwards the new drama's id and index to the view; the presenter's own drama is a val
     * and stays unchanged.
     */
    override fun bindDrama(newDrama: DPDrama) {
        view.showUnlockResult(newDrama.id, newDrama.index)
    }

    /**
     * Progress counts only when id equals the current boundary, e.g. boundary 5 with id 5 and
     * index 99 preloads a reward if preloading is enabled, while id 4 returns at once.
     */
    override fun reportProgress(index: Int, position: Long, duration: Long, id: Int) {
        if (drama == null || id != DramaHistoryStore.resolveIndex(drama, getFreeLimit(), getLockSet())) return
        if (index >= 99) {
            if (BootSettingsManager.spApiConfig.rewardAdPreloadConfig.unlockEnable) {
                // Uses the preload task URL; both callbacks only defer to the base class.
                RewardSDK.goReward(
                    view.activity,
                    SchemaModel.Builder().setUrl("intent://preload?task_key=unlock_video").build(),
                    object : IGoRewardCallback() {
                        override fun onFail(code: Int, msg: String?) {
                            super.onFail(code, msg)
                        }

                        override fun onSuccess(extra: JSONObject?, exposeView: IExposeView?) {
                            super.onSuccess(extra, exposeView)
                        }
                    })
            }
        }
    }

    override fun play() {
    }

    override fun attachView(view: DramaContract.DramaView?) {
        super.attachView(view)
        EventBus.instance.register(this)
    }

    override fun isEpisodeLoading(index: Int): Boolean {
        return false
    }

    /**
     * With no drama every index is treated as blocked; otherwise, with boundary 5, index 6 gives
     * true and index 5 gives false.
     */
    override fun isEpisodeFree(index: Int): Boolean {
        NounLogger.d("DramaDetailPresenterIAA", "isNeedBlockForGalary")
        val drama = drama ?: return true
        return index > DramaHistoryStore.resolveIndex(drama, getFreeLimit(), getLockSet())
    }

    /**
     * Same boundary test: true for any index strictly above the resolved boundary, or for any
     * index when there is no drama.
     */
    override fun isEpisodeLocked(index: Int): Boolean {
        NounLogger.d("DramaDetailPresenterIAA", "isNeedBlockForUnlock")
        val drama = drama ?: return true
        return index > DramaHistoryStore.resolveIndex(drama, getFreeLimit(), getLockSet())
    }

    /**
     * Without a drama it returns without starting a reward, so callback is never invoked.
     */
    override fun loadEpisode(index: Int, callback: IDPDramaListener.Callback) {
        NounLogger.d("DramaDetailPresenterIAA", "onDramaBlocked")
        val drama = drama ?: return
        RewardSDK.goReward(
            view.activity, SchemaModel.Builder()
                .setUrl("intent://get_reward?task_key=unlock_video&unlock_count=${getLockSet()}&disable_reward=${BootSettingsManager.settings.appConfig.disableReward}")
                .build(),
            object : IGoRewardCallback() {
                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                    // A failed reward closes the view, then logs the code and message.
                    view.finish()
                    NounLogger.e(
                        "DramaDetailPresenterIAA",
                        "drama unlock failed, code = $code, message = $msg"
                    )
                }

                override fun onSuccess(extra: JSONObject?, exposeView: IExposeView?) {
                    super.onSuccess(extra, exposeView)
                    // The boundary is resolved again at success time, e.g. resolved 5 with unlock
                    // count 3 stores 8 for drama.id, before the player is notified.
                    DramaHistoryStore.putUnlock(
                        drama.id,
                        DramaHistoryStore.resolveIndex(drama, getFreeLimit(), getLockSet()) + getLockSet()
                    )
                    callback.onDramaRewardArrived()
                }
            })
    }

    companion object
}
