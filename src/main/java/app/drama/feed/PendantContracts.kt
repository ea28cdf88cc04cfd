/*
 * Defines an MVP contract for pendants alone: the presenter requests the page's pendants and the
 * view receives the built views plus the refreshable ones.
 */
package app.drama.feed

import android.app.Activity
import app.lib.ui.mvp.core.base.contract.BaseContract
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IRefreshable

/**
 * 挂件契约
 */
interface PendantContracts {

    interface PendantPresenter : BaseContract.BasePresenter {
        fun requestPagePendant()
    }

    interface PendantView : BaseContract.BaseView {
        fun getHostActivity(): Activity
        fun showPendants(pendantViews: List<IPendantView>, refreshablePendants: List<IRefreshable>)
    }
}
