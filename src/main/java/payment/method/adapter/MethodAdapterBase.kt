/*
 * Keeps its own copy of the payment-method list and a layout inflater, and leaves holder creation,
 * binding, view types and counts to subclasses.
 */
package payment.method.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

abstract class MethodAdapterBase(context: Context?) {

    val items: ArrayList<PaymentMethodInfo> = arrayListOf()

    val inflater: LayoutInflater

    /**
     * Replaces the contents, not the reference, so items stays the same list object; an empty
     * argument empties it.
     */
    open fun setItems(items: ArrayList<PaymentMethodInfo>) {
        this.items.clear()
        this.items.addAll(items)
    }

    init {
        inflater = LayoutInflater.from(context)
    }

    abstract fun createViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    abstract fun bindViewHolder(view: RecyclerView.ViewHolder, position: Int)
    abstract fun getItemViewType(position: Int): Int
    abstract fun getItemCount(): Int
}
