/*
 * Backs a RecyclerView with several kinds of items. The ItemFactory turns each data object into a
 * ViewItem, and data for which the factory returns null is dropped. Two parallel lists are kept,
 * items for raw data and itemList for the ViewItems, and they must stay the same length and order:
 * the item count comes from one list, while view types and binding come from the other. Each bind
 * goes through bindHolderWithPayloads, which sets the click handlers again; those handlers look up
 * data by the holder's current adapter position.
 */
package i.g.a.c.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ui.click.ThrottledClickListener
import app.adapter.ItemFactory
import app.adapter.ItemList
import app.adapter.ItemViewHolder
import app.adapter.ViewItem

/**
 * 通用Adapter
 */
@SuppressWarnings("rawTypes")
open class MultiTypeAdapter @JvmOverloads constructor(private val mItemViewFactory: ItemFactory, dataList: List<Any>? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<Any> = mutableListOf()
    private val itemList: ItemList
    private var itemEventListener: MultiTypeAdapter.OnItemEventListener? = null
    private var dataChangeListener: MultiTypeAdapter.OnDataChangeListener? = null

    interface OnItemEventListener {
        fun onItemLongClick(v: View?, data: Any?, holder: ItemViewHolder?, position: Int): Boolean

        fun onItemClick(v: View?, data: Any?, holder: ItemViewHolder?, position: Int)
    }

    interface OnDataChangeListener {
        fun onItemsInserted(position: Int, itemCount: Int)

        fun onItemsRemoved(position: Int, itemCount: Int)
    }

    /**
     * Uses the same filter as later inserts, so a null dataList gives an empty adapter.
     */
    init {
        val itemsHolder = buildItemsHolder(dataList)
        items.addAll(itemsHolder.datas)
        itemList = ItemList(itemsHolder.itemViews)
    }

    /**
     * Keeps only data that the factory maps to a ViewItem, pairing each kept datum with its item.
     * For example, three inputs where the middle one yields null give datas and itemViews of size
     * two.
     */
    private fun buildItemsHolder(dataList: List<Any>?): ItemsHolder {
        val datas: MutableList<Any>
        val itemViews: MutableList<ViewItem<Any>>
        if (dataList == null) {
            datas = mutableListOf()
            itemViews = mutableListOf()
        } else {
            datas = mutableListOf()
            itemViews = mutableListOf()
            for (data in dataList) {
                val viewItem = mItemViewFactory.createItem(data)
                if (viewItem != null) {
                    datas.add(data)
                    itemViews.add(viewItem)
                }
            }
        }
        return ItemsHolder(datas, itemViews)
    }

    fun addItems(itemData: List<Any>?): Int {
        return insertItems(this.items.size, itemData)
    }

    /**
     * Returns -1 for a position outside 0..size and 0 for null or empty input. Otherwise it
     * returns the count kept after filtering, which can be smaller than dataList.size.
     */
    fun insertItems(position: Int, dataList: List<Any>?): Int {
        if (position < 0 || position > items.size) return -1
        if (dataList == null || dataList.isEmpty()) return 0

        val itemsHolder = buildItemsHolder(dataList)
        // The listener is told before either list changes, so it still sees the old contents.
        dataChangeListener?.onItemsInserted(position, itemsHolder.itemViews.size)
        items.addAll(position, itemsHolder.datas)
        itemList.addItems(position, itemsHolder.itemViews)
        // Both lists are updated before RecyclerView is notified, so it reads the new count and
        // view types.
        notifyItemRangeInserted(position, itemsHolder.itemViews.size)
        return itemsHolder.datas.size
    }


    fun clear() {
        // The size is saved first because items is already empty by the time RecyclerView is
        // notified.
        val oldSize = items.size
        dataChangeListener?.onItemsRemoved(0, items.size)
        this.items.clear()
        itemList.clear()
        notifyItemRangeRemoved(0, oldSize)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The same value is later passed to inflateViewHolder, which inflates it as a layout
        // resource.
        return itemList.getItem(position).getViewType()
    }

    fun setItemEventListener(itemEventListener: OnItemEventListener?) {
        this.itemEventListener = itemEventListener
    }

    @SuppressWarnings("unchecked")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        this.bindHolder(holder as ItemViewHolder, position)
    }

    open fun bindHolder(holder: ItemViewHolder, position: Int) {
        bindHolderWithPayloads(holder, position, emptyList())
    }

    /**
     * Handlers are set again on every bind because a recycled holder may now show a different
     * ViewItem from the one the old handlers captured.
     */
    open fun bindHolderWithPayloads(holder: ItemViewHolder, position: Int, payloads: List<Any>) {
        val viewItem = itemList.getItem(position)
        bindListeners(holder, viewItem, position)
        holder.bind(viewItem, position, payloads)
    }

    /**
     * 为Adapter中管理的View绑定事件。
     *
     * @param holder
     * @param itemView
     * @param position
     */
    @SuppressWarnings("unchecked")
    fun bindListeners(holder: ItemViewHolder?, itemView: ViewItem<Any>, position: Int) {
        if (holder == null) return

        holder.itemView.setOnClickListener(ItemClickListener(holder, this, itemView))
        // The long press is consumed if the listener, isLongClickConsumed or the ViewItem's
        // canDrag returns true. The || operator stops at the first true value, so the later checks
        // are skipped.
        holder.itemView.setOnLongClickListener { v ->
            val realPos = holder.adapterPosition
            var longClick = false
            // adapterPosition can be -1 (NO_POSITION) or out of date after removals, so an
            // out-of-range position does nothing and returns false.
            if (realPos < items.size && realPos >= 0) {
                val data = items[realPos]
                longClick =
                    (if (itemEventListener != null) itemEventListener!!.onItemLongClick(
                        v,
                        data,
                        holder,
                        realPos
                    ) else false) || isLongClickConsumed(
                        v,
                        data,
                        holder,
                        realPos
                    ) || itemView.canDrag(holder, realPos)
            }
            longClick
        }
    }

    fun dispatchItemClick(v: View?, data: Any?, holder: ItemViewHolder?, position: Int) {}

    fun isLongClickConsumed(
        v: View?,
        data: Any?,
        holder: ItemViewHolder?,
        position: Int
    ): Boolean {
        return false
    }

    class ItemClickListener(
        private val holder: ItemViewHolder,
        private val adapter: MultiTypeAdapter,
        private val viewItem: ViewItem<Any>
    ) : ThrottledClickListener() {

        /**
         * Reads the position at click time rather than at bind time, so the data matches the list
         * after inserts or removals.
         */
        override fun onThrottledClick(v: View?) {
            val realPos = holder.adapterPosition
            if (realPos < adapter.items.size && realPos >= 0) {
                val pojo = adapter.items[realPos]
                if (adapter.itemEventListener != null) {
                    adapter.itemEventListener!!.onItemClick(v, pojo, holder, realPos)
                }
                adapter.dispatchItemClick(v, pojo, holder, realPos)
                viewItem.onPositionBind(holder, realPos)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(parent, viewType)
    }

    open fun inflateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is passed straight to inflate as a layout id. The first ViewItem with that type
        // gets onAttachView on the new view.
        val view = inflater.inflate(viewType, parent, false)
        for (viewItem in itemList.getItems()) {
            if (viewItem.getViewType() == viewType) {
                viewItem.onAttachView(view)
                break
            }
        }
        return ItemViewHolder(view)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        recycleHolder(holder as ItemViewHolder)
    }

    /**
     * Runs the base adapter hook first, then lets the holder release its state.
     */
    open fun recycleHolder(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    class ItemsHolder(
        val datas: List<Any>,
        val itemViews: List<ViewItem<Any>>
    )

    companion object

    /**
     * Partial rebind: payloads reach the ViewItem through holder.bind, while the plain
     * onBindViewHolder passes an empty list.
     */
    @SuppressWarnings("unchecked")
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        bindHolderWithPayloads(holder as ItemViewHolder, position, payloads)
    }
}
