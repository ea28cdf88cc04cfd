package app.adapter

import android.view.View

abstract class ViewItem<T>(val data: T) {
    // set when the view is recycled, cleared when it is bound again
    private var recycled = false

    /**
     * layoutId is read once, on first use, so later changes to it don't change the view type.
     */
    private val typeLazy: Lazy<Int> = lazy { layoutId }

    /**
     * get layout id, also used as the view type
     *
     * @return layout id
     */
    abstract val layoutId: Int

    /**
     * call on new view attach
     *
     * @param itemView view to attach
     */
    open fun onAttachView(itemView: View) {
    }

    /**
     * get view type
     *
     * @return view type
     */
    fun getViewType(): Int {
        return typeLazy.value.toInt()
    }

    /**
     * called on view bound with payloads
     *
     * @param holder adapter holder
     */
    fun bindWithPayloads(holder: ItemViewHolder, payloads: List<Any?>?) {
        // Payloads are ignored; this always does a full rebind after clearing the recycled flag.
        recycled = false
        bindView(holder)
    }

    /**
     * called when the item is bound at a position
     *
     * @param holder adapter holder
     */
    fun onPositionBind(holder: ItemViewHolder, position: Int) {
    }

    /**
     * called when view recycled
     *
     * @param holder adapter holder
     */
    fun onRecycled(holder: ItemViewHolder) {
        recycled = true
    }

    /**
     * whether item can be dragged
     *
     * @param holder adapter holder
     * @return can drag or not
     */
    fun canDrag(holder: ItemViewHolder, position: Int): Boolean {
        return false
    }

    abstract fun bindView(holder: ItemViewHolder)
}
