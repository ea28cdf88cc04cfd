/*
 * Keeps its own mutable list of view items, seeded from a possibly null starting list and changed
 * only by inserting at an index or clearing.
 */
package app.adapter

class ItemList(items: List<ViewItem<Any>>?) {
    private val items: MutableList<ViewItem<Any>> = ArrayList()

    init {
        if (items != null) {
            this.items.addAll(items)
        }
    }

    fun getItem(position: Int): ViewItem<Any> {
        return items[position]
    }

    fun getItems(): List<ViewItem<Any>> {
        return items
    }

    fun addItems(index: Int, newItems: List<ViewItem<Any>>) {
        // The index may equal the current size to append at the end; any index outside 0 to size
        // throws.
        items.addAll(index, newItems)
    }

    fun clear() {
        items.clear()
    }
}
