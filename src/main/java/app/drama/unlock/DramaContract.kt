/*
 * Declares the contract between the drama unlock screen's presenter and its view. The presenter
 * owns episode state: which index is current and whether an episode is locked, loading or free. It
 * also loads episodes through the Drama SDK callback and reports progress. The view exposes its
 * Activity and Context, loading and toast feedback, pendant widgets, and the recommend and
 * unlock-result displays that the presenter drives.
 */
package app.drama.unlock

import android.app.Activity
import android.content.Context
import app.base.mvp.BaseContract
import popup.state.PopupState
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IRefreshable

interface DramaContract {

    /**
     * The presenter is bound to one DPDrama via bindDrama. Its per-index queries take the same Int
     * episode index that loadEpisode and getCurrentIndex use.
     */
    interface DramaPresenter : BaseContract.BasePresenter<DramaView> {
        fun bindDrama(dpDrama: DPDrama)
        fun updateEpisode(position: Long, episodeId: Long, isRefresh: Int)
        fun getCurrentIndex(): Int
        fun isEpisodeLocked(index: Int): Boolean
        fun isEpisodeLoading(index: Int): Boolean
        fun isEpisodeFree(index: Int): Boolean
        fun loadEpisode(episodeIndex: Int, callback: IDPDramaListener.Callback)
        fun release()
        fun play()
        fun refresh()
        fun reportProgress(position: Int, currentPosition: Long, totalDuration: Long, duration: Int)
    }

    interface DramaView: BaseContract.IView {
        val activity: Activity
        fun finish()
        fun showToast(msg: String)
        fun showLoading()
        /**
         * There are two overloads: one takes an onDismissed callback, and one takes nothing.
         */
        fun dismissLoading(onDismissed: () -> Unit)
        fun dismissLoading()
        fun getContext(): Context
        fun whenReady(action: () -> Unit)
        /**
         * Takes the regular pendants as IPendantView and the floating ones as IRefreshable.
         */
        fun setPendantViews(normalPendant:List<IPendantView>, floatingPendant:List<IRefreshable>)
        fun showRecommend(episodeAuthState: PopupState)
        fun showUnlockResult(skitId:Long, episodeId:Int)
    }
}
