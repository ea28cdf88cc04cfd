/*
 * Renders a fixed-height placeholder row with no data binding. onAttachView sets the item height
 * to 300 density-independent pixels, and bindView does nothing.
 */
package app.author;

import android.view.View;
import android.view.ViewGroup;

import com.alralin.nounsdk.noun_lite.R;

import app.adapter.ItemViewHolder;
import app.adapter.ViewItem;

public class AuthorBlockItem extends ViewItem<Object> {
    public AuthorBlockItem(Object data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_item_author_block_view;
    }

    @Override
    public void onAttachView(View itemView) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params != null) {
            // Converts 300 dp to pixels, e.g. density 3.0 gives 900 px, and the cast truncates
            // fractions. A view without layout params keeps its own height.
            params.height = (int) (300 * itemView.getContext().getResources().getDisplayMetrics().density);
            itemView.setLayoutParams(params);
        }
    }

    @Override
    public void bindView(ItemViewHolder holder) {
    }
}
