package cashier.payresult

import android.view.View

/** The confirm panel of a counter style, around its content view. */
open class ConfirmWrapper(val contentView: View)
