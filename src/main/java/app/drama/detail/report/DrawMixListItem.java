package app.drama.detail.report;

import com.alralin.nounsdk.noun_lite.R;

import app.entity.FavoriteItem;
import app.feed.holder.ItemViewHolder;
import app.listitem.ListItem;
import app.util2.DisplayUtils;

/**
 * One episode row of {@link DrawMixDialog}: cover and title, the playing one marked.
 */
public class DrawMixListItem extends ListItem<FavoriteItem> {
    private boolean selected;

    public DrawMixListItem(FavoriteItem item) {
        super(item);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_draw_mix_dialog_item_view;
    }

    @Override
    public void bindItem(ItemViewHolder holder) {
        holder.setText(R.id.ttdp_draw_mix_item_title, item.getTitle());
        holder.setTextColor(R.id.ttdp_draw_mix_item_title, selected ? 0xFFFE2C55 : 0xFFFFFFFF);
        holder.setVisible(R.id.ttdp_draw_mix_item_playing, selected);
        holder.loadImage(R.id.ttdp_draw_mix_item_cover, item.getCoverUrl(), DisplayUtils.dp2px(64f), DisplayUtils.dp2px(86f));
    }
}
