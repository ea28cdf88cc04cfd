/*
 * Acts as a RecyclerView adapter that hands holder creation, binding, view types and counts to a
 * MethodAdapterBase picked by ServiceAdapterFactory for this context and type. setData gives the
 * list to that delegate and refreshes the whole list, after which the delegate answers every count
 * and bind. When the factory returns no delegate, the adapter reports zero items and holder
 * creation falls back to the normal method layout.
 */
package payment.method.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import cashier.counter.style.ServiceAdapterFactory
import cashier.paymethod.holder.PaymentMethodHolder
import cashier.paymethod.holder.PaymentMethodViewHolder
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.alralin.nounsdk.noun_lite.R

class NormalMethodAdapter(val context: Context, private val type: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemClickListener {
        fun onItemSelected(item: PaymentMethodInfo)
        fun onItemRemoved(item: PaymentMethodInfo)
    }

    private val inflater: LayoutInflater
    /**
     * Chosen once at construction and never replaced here; when null, getItemViewType and
     * getItemCount fall back to 0.
     */
    private var delegate: MethodAdapterBase? = ServiceAdapterFactory.getMethodAdapter(context, type)
    private var itemClickListener: ItemClickListener? = null
    fun setItemClickListener(itemClickListener: ItemClickListener?){
        this.itemClickListener = itemClickListener
    }
    init {
        inflater = LayoutInflater.from(context)
    }

    fun setData(list: ArrayList<PaymentMethodInfo>) {
        delegate?.setItems(list)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return delegate?.getItemViewType(position) ?: 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        delegate?.bindViewHolder(viewHolder, position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = delegate?.createViewHolder(viewGroup, viewType)
        // The listener is copied into the holder only at creation, so calling setItemClickListener
        // later does not reach holders that already exist.
        if (viewHolder is PaymentMethodViewHolder) {
            viewHolder.itemClickListener = itemClickListener
        }
        // Without a delegate, fall back to the default normal layout
        if (viewHolder == null) {
            return inflater.inflate(R.layout.cj_pay_item_method_normal_layout, viewGroup, false).run {
                PaymentMethodHolder(this)
            }
        }
        return viewHolder
    }

    /**
     * Ids follow position alone, so an item's id changes whenever it moves in the list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return delegate?.getItemCount() ?: 0
    }
}
