/*
 * Wraps a SectionedMethodAdapter obtained from ServiceAdapterFactory for the context and method
 * type, sets its section from showNum, and forwards holder creation, binding, view types and
 * counts to it. Item-action, header and footer listeners are pushed into each
 * PaymentMethodViewHolder as it is created. The loading, empty, header and footer flags live in
 * the companion object, so all instances share them; the show and hide methods toggle a flag and
 * refresh the whole list.
 */
package payment.method.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import cashier.counter.style.ServiceAdapterFactory
import cashier.paymethod.holder.ConfirmSingleTypeViewHolder
import cashier.paymethod.holder.PaymentMethodViewHolder
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.alralin.nounsdk.noun_lite.R

class PaymentMethodAdapter(
    val context: Context?,
    private val methodType: Int,
    private var showNum: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface HeaderCallback
    interface FooterCallback

    interface ItemActionListener {
        fun onItemSelected(item: PaymentMethodInfo)
        fun onItemRemoved(item: PaymentMethodInfo)
        fun onItemDetail(item: PaymentMethodInfo)
    }

    private var itemListener: ItemActionListener? = null
    private var headerCallback: HeaderCallback? = null
    private var footerCallback: FooterCallback? = null

    private var delegate: SectionedMethodAdapter? = null

    companion object {
        /**
         * Only loading is marked volatile, so only its writes are guaranteed visible to another
         * thread calling isLoading.
         */
        @Volatile
        private var loading: Boolean = false
        private var empty: Boolean = false
        private var header: Boolean = false
        private var footer: Boolean = false

        fun isLoading(): Boolean {
            return loading
        }

        fun isEmpty(): Boolean {
            return empty
        }
    }

    fun setItemListener(itemListener: ItemActionListener?){
        this.itemListener = itemListener
    }

    fun setFooterCallback(footerCallback: FooterCallback?){
        this.footerCallback = footerCallback
    }

    fun setHeaderCallback(headerCallback: HeaderCallback?){
        this.headerCallback = headerCallback
    }


    private val inflater: LayoutInflater

    /**
     * Building any instance resets the shared header and footer flags to false, while loading and
     * empty keep whatever an earlier instance left.
     */
    init {
        delegate = ServiceAdapterFactory.getConfirmAdapter(context, methodType)
        delegate?.setSection(showNum)
        inflater = LayoutInflater.from(context)
        header = false
        footer = false
    }

    /**
     * The flags only change what isLoading and isEmpty report; item counts and view types here
     * still come from the delegate alone.
     */
    fun showLoading() {
        loading = true
        notifyDataSetChanged()
    }

    fun hideLoading() {
        loading = false
        notifyDataSetChanged()
    }

    fun showEmpty() {
        empty = true
        notifyDataSetChanged()
    }

    fun hideEmpty() {
        empty = false
        notifyDataSetChanged()
    }

    fun hideHeader() {
        header = false
        notifyDataSetChanged()
    }

    fun hideFooter() {
        footer = false
        notifyDataSetChanged()
    }

    /**
     * The base setItems copies the list into the delegate's own items, so later edits to list are
     * not shown until setData runs again.
     */
    fun setData(list: ArrayList<PaymentMethodInfo>) {
        delegate?.setItems(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        delegate?.bindViewHolder(viewHolder, position)
    }

    override fun getItemViewType(position: Int): Int {
        return delegate?.getItemViewType(position) ?: 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Listeners reach only holders created after they are registered, and holders that are not
        // PaymentMethodViewHolder get none.
        var holder = delegate?.createViewHolder(viewGroup, viewType)
        if (holder is PaymentMethodViewHolder) {
            holder.itemListener = itemListener
            holder.headerCallback = headerCallback
            holder.footerCallback = footerCallback
        }
        // Without a delegate, fall back to the default single-type layout
        if (holder == null) {
            return inflater.inflate(R.layout.cj_pay_item_confirm_single_type_layout, viewGroup, false).run {
                ConfirmSingleTypeViewHolder(this)
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        return delegate?.getItemCount() ?: 0
    }
}
