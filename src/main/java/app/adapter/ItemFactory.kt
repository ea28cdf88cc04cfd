/*
 * Contract that turns any model, possibly null, into an optional view item.
 */
package app.adapter

interface ItemFactory {
    fun createItem(model: Any?): ViewItem<Any>?
}
