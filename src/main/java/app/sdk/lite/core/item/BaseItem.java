package app.sdk.lite.core.item;

import android.support.annotation.Nullable;
import android.view.View;

/**
 * One card of a list: its layout, how it binds its data to a holder and what a tap does.
 */
public abstract class BaseItem<T> {
    protected final T data;

    public BaseItem(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public abstract int getLayoutId();

    /** The card's view is about to show this item. */
    public void onViewCreated(@Nullable View root) {
    }

    public abstract void bindItem(@Nullable ItemViewHolder holder);

    public void onItemClick(@Nullable ItemViewHolder holder, int position) {
    }
}
