package cashier.paymethod.holder

import android.view.View

/**
 * The row of a confirm list that shows one pay type; it binds as PaymentMethodViewHolder3 does.
 */
open class ConfirmSingleTypeViewHolder(itemView: View) : PaymentMethodViewHolder3(itemView)
