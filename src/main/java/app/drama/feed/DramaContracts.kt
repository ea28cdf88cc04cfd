/*
 * Declares the MVP contract for the drama list screen: the presenter pushes history, paged feed
 * results, category tabs and pendant views into the view through these methods.
 */
package app.drama.feed

import android.app.Activity
import app.lib.ui.mvp.core.base.contract.BaseContract
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IRefreshable

interface DramaContracts {

    interface DramaListPresenter : BaseContract.BasePresenter

    interface DramaListView : BaseContract.BaseView {

        fun getHostActivity(): Activity

        fun showDramas(dramas: List<DPDrama>)

        fun showFeed(refresh: Boolean, hasMore: Boolean, dramas: List<DPDrama>)

        fun showCategories(categories: List<String>)

        fun showPendants(pendantViews: List<IPendantView>, refreshablePendants: List<IRefreshable>)
    }

}
