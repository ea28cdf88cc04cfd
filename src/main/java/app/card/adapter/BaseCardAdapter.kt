package app.card.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import app.sdk.lite.core.item.BaseItem
import app.sdk.lite.core.item.ItemViewHolder

/**
 * A list of cards built from data by [toItem]; data that maps to null gets no card. Each card's
 * layout is its view type.
 */
open class BaseCardAdapter(private val toItem: (Any) -> BaseItem<*>?) : RecyclerView.Adapter<ItemViewHolder>() {
    private val items = ArrayList<BaseItem<*>>()
    val datas: List<BaseItem<*>>
        get() = items

    fun setData(data: List<Any?>?) {
        items.clear()
        add(data)
        notifyDataSetChanged()
    }

    fun appendData(data: List<Any?>?) {
        val start = items.size
        add(data)
        notifyItemRangeInserted(start, items.size - start)
    }

    fun clearData() {
        items.clear()
        notifyDataSetChanged()
    }

    private fun add(data: List<Any?>?) {
        data?.forEach { d -> d?.let(toItem)?.let { items.add(it) } }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        item.onViewCreated(holder.itemView)
        item.bindItem(holder)
        holder.itemView.setOnClickListener {
            val clickedPosition = holder.adapterPosition
            if (clickedPosition != RecyclerView.NO_POSITION) {
                items[clickedPosition].onItemClick(holder, clickedPosition)
            }
        }
    }
}
