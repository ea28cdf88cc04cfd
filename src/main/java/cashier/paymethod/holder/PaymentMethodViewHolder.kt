/*
 * Base row holder for payment-method lists, holding optional header, item-click, item-action and
 * footer listeners and a bind hook that subclasses override to fill the row.
 */
package cashier.paymethod.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import payment.method.adapter.PaymentMethodAdapter.FooterCallback
import payment.method.adapter.PaymentMethodAdapter.HeaderCallback
import payment.method.adapter.NormalMethodAdapter.ItemClickListener
import payment.method.adapter.PaymentMethodAdapter.ItemActionListener
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

open class PaymentMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each listener starts null and is set from outside after construction, so it may still be
     * unset when used.
     */
    var headerCallback: HeaderCallback? = null
    var itemClickListener: ItemClickListener? = null
    var itemListener: ItemActionListener? = null
    var footerCallback: FooterCallback? = null

    // Does nothing here; subclasses fill the row from the given info.
    open fun bind(info: PaymentMethodInfo) {}
}
