/*
 * Lays out payment methods on the confirm page as RecyclerView rows and picks one of two row
 * layouts from each item's paymentType. getItemViewType maps addcard and quickpay to type 0, which
 * inflates the group layout into a PageViewHolder. Every other payment type maps to type 1, which
 * inflates the single layout into a PageBaseViewHolder. A row is bound to its PaymentMethodInfo
 * only when the created holder is a PaymentMethodViewHolder, and otherwise binding is skipped.
 */
package app.payment.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import i.g.a.c.page.PageBaseViewHolder
import i.g.a.c.page.PageViewHolder
import cashier.paymethod.holder.PaymentMethodViewHolder
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.alralin.nounsdk.noun_lite.R
import payment.method.adapter.SectionedMethodAdapter

class ConfirmPaymentAdapter(context: Context?) : SectionedMethodAdapter(context) {
    override fun getItemViewType(position: Int): Int {
        // Every entry in items must be a PaymentMethodInfo, because any other element throws
        // ClassCastException here and in bindViewHolder.
        val info = items[position] as PaymentMethodInfo
        return when (info.paymentType) {
            "addcard", "quickpay" -> 0
            else -> 1
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        when (viewType) {
            0 -> {
                val v = inflater.inflate(R.layout.cj_pay_item_confirm_group_type_layout, parent, false)
                holder = PageViewHolder(v)
            }
            1 -> {
                val v = inflater.inflate(R.layout.cj_pay_item_confirm_single_type_layout, parent, false)
                holder = PageBaseViewHolder(v)
            }
            else -> {
                val v = inflater.inflate(R.layout.cj_pay_item_confirm_single_type_layout, parent, false)
                holder = PageBaseViewHolder(v)
            }
        }
        return holder
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val info = items[position] as PaymentMethodInfo
        if (holder is PaymentMethodViewHolder) {
            holder.bind(info)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
