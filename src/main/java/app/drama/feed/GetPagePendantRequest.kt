/*
 * Presenter that fetches pendants in two asynchronous steps. Page settings for the push_page key
 * yield pendant keys, and those keys are then turned into pendant views for the drama_feed page
 * using the host activity. The created views and refreshables are handed to the attached view's
 * showPendants.
 */
package app.drama.feed

import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.alvenix.utils.Logger
import app.lib.ui.mvp.core.base.contract.BasePresenterImpl
import app.boot.PathListener
import app.boot.PendantListener
import app.boot.PendantManager

class GetPagePendantRequest : BasePresenterImpl<PendantContracts.PendantView>(), PendantContracts.PendantPresenter {
    override fun requestPagePendant() {
        PendantManager.requestPageSettings("push_page", object : PathListener {
            override fun onSuccess(pendantKeys: List<String>) {
                // If no view is attached, the activity passed on is null.
                val activity = view?.getHostActivity()
                PendantManager.createPendantViews(
                    activity,
                    "drama_feed",
                    pendantKeys,
                    object : PendantListener {
                        override fun onSuccess(
                            pendantList: List<IPendantView>,
                            refreshablePendants: List<IRefreshable>
                        ) {
                            // A view that detached in the meantime drops the result, since the
                            // safe call skips it.
                            view?.showPendants(pendantList, refreshablePendants)
                        }
                    }
                )
            }

            // Failure is only logged; the view gets no callback.
            override fun onFailure() {
                Logger.d("GetPagePendantRequest onFailed")
            }
        })
    }
}
