/*
 * A contract for any object that exposes an Android View, which may be null.
 */
package app.cache

import android.view.View

interface ViewProvider {
    val view: View?
}
