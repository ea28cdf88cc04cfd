/*
 * Replaces the spinner's indeterminate drawable with one of two drawables, chosen by a
 * brand-promotion setting, and keeps the old drawable's bounds. It then makes the spinner visible
 * and binds an empty click action to the root view through ViewClickBinder. A null view leaves
 * everything untouched.
 */
package app.ui.common

import android.graphics.Rect
import android.view.View
import android.widget.ProgressBar
import app.config.SettingsManager as GaltaNorSettingsManager
import app.ui.util2.ViewClickBinder
import com.alralin.nounsdk.noun_lite.R

class LoadingViewHelper(view: View?) {

    private val progressBar: ProgressBar? = view?.findViewById(R.id.cj_pay_loading_view)

    init {
        val useNewLoading =
            GaltaNorSettingsManager.getInstance().brandPromotion.show_new_loading

        // The bounds are saved before the swap and reapplied after it, so the new drawable draws
        // in the same rectangle. With no prior drawable, an empty Rect is applied.
        val originalBounds: Rect =
            progressBar?.indeterminateDrawable?.bounds ?: Rect()

        progressBar?.indeterminateDrawable = if (useNewLoading) {
            view?.context?.resources?.getDrawable(R.drawable.cj_pay_gif_loading_animal)
        } else {
            view?.context?.resources?.getDrawable(R.drawable.cj_pay_bg_loading_circle)
        }

        progressBar?.indeterminateDrawable?.bounds = originalBounds

        progressBar?.visibility = View.INVISIBLE

        progressBar?.visibility = View.VISIBLE

        view?.let {
            ViewClickBinder.setOnClickDebounced(it, NoOpViewAction)
        }
    }

    private object NoOpViewAction : (View) -> Unit {
        override fun invoke(view: View) {
            // intentionally empty
        }
    }
}
