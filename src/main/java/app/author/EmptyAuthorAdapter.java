/*
 * Adapter whose factory turns every data object into a block placeholder row. It starts with one
 * entry, so it shows one row until more are added.
 */
package app.author;

import android.support.annotation.Nullable;

import app.adapter.ListAdapter;
import app.adapter.ItemFactory;
import app.adapter.ViewItem;

public class EmptyAuthorAdapter extends ListAdapter {

    public EmptyAuthorAdapter() {
        super(new ItemFactory() {
            @Nullable
            @Override
            public ViewItem<Object> createItem(@Nullable Object data) {
                return new AuthorBlockItem(data);
            }
        });

        // single placeholder entry shown as the block view
        addItem(new Object());
    }
}
