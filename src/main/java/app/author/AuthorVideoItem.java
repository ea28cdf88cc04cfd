/*
 * Binds one video cell in a three-column grid. The cell height and the cover's load size both
 * derive from the list's current width, so a list width of 0 yields zero-height cells.
 */
package app.author;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alralin.nounsdk.noun_lite.R;

import app.entity.FavoriteItem;
import app.adapter.ItemViewHolder;
import app.adapter.ViewItem;
import app.util2.FormatUtils;

public class AuthorVideoItem extends ViewItem<FavoriteItem> {
    private RecyclerView recyclerView;

    public AuthorVideoItem(FavoriteItem data, RecyclerView recyclerView) {
        super(data);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_item_author2_video;
    }

    @Override
    public void onAttachView(View itemView) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();

        if (params != null) {
            // Cells are a third of the list wide with a 125:165 aspect ratio, e.g. a width of 1080
            // gives 360, and a height of 475 after integer division.
            int width = recyclerView.getWidth() / 3;
            params.height = width * 165 / 125;
            itemView.setLayoutParams(params);
        }
    }

    @Override
    public void bindView(ItemViewHolder holder) {
        holder.setText(R.id.ttdp_item_author2_like, FormatUtils.formatCount(getData().getLikeCount(), 2));
        String coverUrl = null;
        // The cover falls back to the first entry of the image list when the single cover is
        // missing or has no url. With neither, a null url is passed to loadImage.
        if (getData().getCoverImage() != null) {
            coverUrl = getData().getCoverImage().getUrl();
        }
        if (coverUrl == null) {
            if (getData().getCoverImageList() != null && !getData().getCoverImageList().isEmpty()) {
                coverUrl = getData().getCoverImageList().get(0).getUrl();
            }
        }
        int width = recyclerView.getWidth() / 3;
        int height = width * 165 / 125;
        // Loads the cover at half the cell size, e.g. 180 by 237 for a 360 by 475 cell.
        holder.loadImage(R.id.ttdp_item_author2_cover, coverUrl, width / 2, height / 2);
    }
}
