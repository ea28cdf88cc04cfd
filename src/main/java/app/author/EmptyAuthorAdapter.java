package app.author;

import android.support.annotation.Nullable;

import app.adapter.ListAdapter;
import app.item.ItemFactory;
import app.item.ListItem;

public class EmptyAuthorAdapter extends ListAdapter {

    public EmptyAuthorAdapter() {
        // Every entry is shown as an AuthorBlockItem, whatever its data.
        super(new ItemFactory() {
            @Nullable
            @Override
            public ListItem<?> create(@Nullable Object data) {
                return new AuthorBlockItem(data);
            }
        });

        // single placeholder entry shown as the block view
        addItem(new Object());
    }
}
