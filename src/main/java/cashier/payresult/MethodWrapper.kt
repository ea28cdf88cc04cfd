package cashier.payresult

import android.view.View

/** The method-list panel of a counter style, around its content view. */
open class MethodWrapper(val contentView: View)
