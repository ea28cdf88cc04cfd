// Stand-in for androidx.core's Kotlin extension View.isVisible (core-ktx), which is not served here.
@file:JvmName("ViewVisibilityKt")

package androidx.core.view

import android.view.View

/**
 * Whether the view is VISIBLE; setting false hides it as GONE.
 */
inline var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
