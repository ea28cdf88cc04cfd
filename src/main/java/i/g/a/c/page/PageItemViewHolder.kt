/*
 * Adds no members and reuses PaymentMethodHolder under this package's name.
 */
package i.g.a.c.page

import android.view.View
import cashier.paymethod.holder.PaymentMethodHolder

class PageItemViewHolder(itemView: View) : PaymentMethodHolder(itemView) {

}
