/*
 * Adds no members and reuses PaymentMethodViewHolder2 under this package's name.
 */
package i.g.a.c.page

import android.view.View
import cashier.paymethod.holder.PaymentMethodViewHolder2

class PageViewHolder(itemView: View) : PaymentMethodViewHolder2(itemView) {

}
