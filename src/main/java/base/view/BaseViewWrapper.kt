package base.view

import android.content.Context
import android.view.View

/**
 * A piece of UI bound to views that already stand in a layout: it keeps the root those views hang
 * from and the context they run in.
 */
open class BaseViewWrapper(private val rootView: View?) {

    /** The root view's context; asked for only once the views are bound. */
    val context: Context
        get() = rootView!!.context

    fun getRootView(): View? = rootView
}
