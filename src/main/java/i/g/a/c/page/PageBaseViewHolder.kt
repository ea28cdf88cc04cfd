/*
 * Adds no members and reuses PaymentMethodViewHolder3 under this package's name.
 */
package i.g.a.c.page

import android.view.View
import cashier.paymethod.holder.PaymentMethodViewHolder3

class PageBaseViewHolder(itemView: View) : PaymentMethodViewHolder3(itemView) {

}
