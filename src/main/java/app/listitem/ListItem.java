package app.listitem;

import android.view.View;

import app.feed.holder.ItemViewHolder;

/**
 * One row of a content list: its data, its layout, and how it binds to the row's views.
 */
public abstract class ListItem<T> {
    public T item;

    public ListItem(T item) {
        this.item = item;
    }

    public T getData() {
        return item;
    }

    /** The row's layout, also its view type. */
    public abstract int getLayoutId();

    /** Called once when the row's view is made, before the first bind. */
    public void applyItemMargins(View itemView) {
    }

    public abstract void bindItem(ItemViewHolder holder);

    /** Called when the row is tapped. */
    public void onItemClick(ItemViewHolder holder, int position) {
    }

    /** Called when the row's view is recycled. */
    public void onRecycle(ItemViewHolder holder) {
    }
}
