/*
 * Recycler view holder that caches child view lookups by id, offers text and image helpers, and
 * forwards bind and recycle events to the view item it was last bound to. Recycle does nothing
 * until bind has stored a delegate, and a null delegate passed to bind keeps the previous one.
 */
package app.adapter

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    // cache views
    private val views = SparseArray<View>()
    private var delegate: ViewItem<Any>? = null

    fun <T : View?> findView(viewId: Int): T? {
        var view = views[viewId]
        // Each id is searched in the item view only on first request; a failed lookup stores null,
        // so a missing id is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view as T?
    }

    fun setText(viewId: Int, text: CharSequence?) {
        findView<TextView>(viewId)?.text = text
    }

    /**
     * Loads the image at url into the ImageView viewId, decoded for width x height.
     */
    fun loadImage(viewId: Int, url: String?, width: Int, height: Int) {
        val view = findView<ImageView>(viewId) ?: return
        ImageLoader.with(view.context).load(url).resize(width, height).into(view)
    }

    /**
     * call on view recycled
     */
    fun recycle() {
        val delegate = this.delegate
        if (delegate == null) {
            return
        }

        delegate.onRecycled(this)
    }

    /**
     * called on view bound
     */
    fun bind(delegate: ViewItem<Any>?, position: Int, payloads: List<Any>?) {
        if (delegate == null) {
            return
        }

        this.delegate = delegate
        // Null or empty payloads lead to a full bindView; any payload goes through
        // bindWithPayloads instead.
        if (payloads.isNullOrEmpty()) {
            delegate.bindView(this)
        } else {
            delegate.bindWithPayloads(this, payloads)
        }
    }
}
