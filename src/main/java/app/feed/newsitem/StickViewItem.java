/*
 * Hosts a view held by the item inside a row whose container is capped at half the screen height.
 * Each bind moves that view out of any earlier parent and into this row's container, so one view
 * instance follows the row as it is rebound.
 */
package app.feed.newsitem;

import android.view.ViewGroup;

import com.bytedance.sdk.dp.core.business.view.MaxHeightFrameLayout;
import com.alralin.nounsdk.noun_lite.R;

import app.util2.AppContextHolder;
import app.util2.DisplayUtils;
import app.listitem.ListItem;
import app.feed.holder.ItemViewHolder;
import app.entity.StickHeaderItem;

public class StickViewItem extends ListItem<StickHeaderItem> {
    public StickViewItem(StickHeaderItem item) {
        super(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_news_item_stick_view;
    }

    @Override
    public void bindItem(ItemViewHolder viewHolder) {
        MaxHeightFrameLayout mflContainer = (MaxHeightFrameLayout) viewHolder.findView(R.id.ttdp_container);
        mflContainer.setMaxHeight(DisplayUtils.getScreenHeight(AppContextHolder.getContext()) / 2);
        if (item != null && item.view != null) {
            try {
                // A view can have only one parent, so it is detached first; exceptions here are
                // only printed and the add is still attempted.
                if (item.view.getParent() != null) {
                    ((ViewGroup) item.view.getParent()).removeView(item.view);
                }
                mflContainer.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mflContainer.addView(item.view);
        }
    }
}
