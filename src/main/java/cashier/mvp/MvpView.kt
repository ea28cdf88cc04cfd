/*
 * Exposes the view's Android Context, which may be null, to presenters.
 */
package cashier.mvp

import android.content.Context

interface MvpView {
    fun getContext(): Context?
}
