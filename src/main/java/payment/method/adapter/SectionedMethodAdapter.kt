/*
 * Keeps a copied payment-method list, an inflater and abstract holder callbacks like
 * MethodAdapterBase, plus a section value that PaymentMethodAdapter sets from showNum when it is
 * built.
 */
package payment.method.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

abstract class SectionedMethodAdapter(context: Context?) {

    val items: ArrayList<PaymentMethodInfo> = arrayListOf()
    private var section: Int = 0
    val inflater: LayoutInflater

    companion object

    /**
     * Clears and then copies, so the caller's list is never shared and an empty argument empties
     * items.
     */
    open fun setItems(items: ArrayList<PaymentMethodInfo>) {
        this.items.clear()
        this.items.addAll(items)
    }

    fun setSection(section: Int) {
        this.section = section
    }


    init {
        inflater = LayoutInflater.from(context)
    }

    abstract fun createViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    abstract fun bindViewHolder(view: RecyclerView.ViewHolder, position: Int)
    abstract fun getItemViewType(position: Int): Int
    abstract fun getItemCount(): Int
}
