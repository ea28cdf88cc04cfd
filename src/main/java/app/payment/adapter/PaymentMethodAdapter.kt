/*
 * Lays out the payment method list as RecyclerView rows that are all inflated from the same normal
 * method layout and differ only in holder class. Type INDEX_BASE + 1 is used only for
 * addnormalcard and gives an AddCardHolder. Every other paymentType, quickpay and addspecificcard
 * included, maps to INDEX_BASE and gives a PageItemViewHolder. Rows are bound with their
 * PaymentMethodInfo only when the holder is a PaymentMethodViewHolder.
 */
package app.payment.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import i.g.a.c.page.PageItemViewHolder
import cashier.paymethod.holder.AddCardHolder
import cashier.paymethod.holder.PaymentMethodHolder
import cashier.paymethod.holder.PaymentMethodViewHolder
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.alralin.nounsdk.noun_lite.R
import payment.method.adapter.MethodAdapterBase

class PaymentMethodAdapter(context: Context?) : MethodAdapterBase(context) {
    override fun getItemViewType(position: Int): Int {
        // items must hold only PaymentMethodInfo, because anything else throws ClassCastException
        // here and in bindViewHolder.
        val info = items[position] as PaymentMethodInfo
        return when (info.paymentType) {
            "addnormalcard" -> INDEX_BASE + 1
            "quickpay", "addspecificcard" -> INDEX_BASE
            else -> INDEX_BASE
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        when (viewType) {
            INDEX_BASE -> {
                val v = inflater.inflate(R.layout.cj_pay_item_method_normal_layout, parent, false)
                holder = PageItemViewHolder(v)
            }
            INDEX_BASE + 1 -> {
                val v = inflater.inflate(R.layout.cj_pay_item_method_normal_layout, parent, false)
                holder = AddCardHolder(v)
            }
            else -> {
                val v = inflater.inflate(R.layout.cj_pay_item_method_normal_layout, parent, false)
                holder = PaymentMethodHolder(v)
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

    companion object {
        /**
         * Offsets the view type numbers, so with 0 addnormalcard rows are type 1 and all others
         * are type 0.
         */
        private const val INDEX_BASE = 0
    }
}
