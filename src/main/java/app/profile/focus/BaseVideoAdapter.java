package app.profile.focus;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.business.buhomepage.viewmodel.DPHomePageViewModel;
import com.alralin.nounsdk.noun_lite.R;

import app.util2.AppContextHolder;
import app.util2.DisplayUtils;
import app.util2.FormatUtils;
import app.image.ImageLoader;
import app.entity.CoverImage;
import app.entity.FavoriteItem;

import java.util.List;
import java.util.Map;

// 喜欢视频列表数据的图片加载出来
public class BaseVideoAdapter extends RecyclerAdapterBase<FavoriteItem> {

    private int cellWidth = 0;
    private int cellHeight = 0;
    private final DPWidgetUserProfileParam profileParam;
    private Map<String, Object> extraParams;

    public BaseVideoAdapter(DPHomePageViewModel homePageViewModel,
                            DPWidgetUserProfileParam profileParam,
                            Map<String, Object> extraParams) {
        super(homePageViewModel, DPWidgetUserProfileParam.PageType.USER_FAVORITE_VIDEO_PAGE);
        this.profileParam = profileParam;
        this.extraParams = extraParams;
        initCellSize();
    }

    public static Map getExtraParams(BaseVideoAdapter videoAdapter) {
        return videoAdapter.extraParams;
    }

    public static DPWidgetUserProfileParam getProfileParam(BaseVideoAdapter videoAdapter) {
        return videoAdapter.profileParam;
    }

    // three columns separated by 2dp, each cell with a 124:165 width-to-height ratio
    private void initCellSize() {
        // A zero width or height in the profile parameters means the grid falls back to the full
        // screen width.
        int width = this.profileParam.mWidth;
        int height = this.profileParam.mHeight;
        float cellWidth;
        if (width != 0 && height != 0) {
            // Two 2dp gaps are expected, but only one is subtracted before splitting into thirds.
            // For example, at 360dp on a 3x screen: (1080 - 6) / 3 = 358px per cell, and 165 * 358
            // / 124 = 476px high.
            cellWidth = (DisplayUtils.dp2px(width) - DisplayUtils.dp2px(2.0f)) * 1.0F / 3.0F;
            this.cellWidth = (int) cellWidth;
            // The height uses the unrounded float width, so it can differ by a pixel from scaling
            // the truncated int width.
            this.cellHeight = (int) (165.0F * cellWidth / 124.0F);
        } else {
            cellWidth = (DisplayUtils.getScreenWidth(AppContextHolder.getContext()) - DisplayUtils.dp2px(2.0f)) * 1.0F / 3.0F;
            this.cellWidth = (int) cellWidth;
            this.cellHeight = (int) (165.0F * cellWidth / 124.0F);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.ttdp_item_favaorite_video, parent, false);
        // Sizes of zero or less keep the inflated layout's own size.
        if (cellWidth > 0 && cellHeight > 0) {
            ViewGroup.LayoutParams rootLP = root.getLayoutParams();
            if (rootLP != null) {
                rootLP.width = cellWidth;
                rootLP.height = cellHeight;
            } else {
                // The item was inflated without attaching, so its layout params can be missing;
                // build fresh ones with the cell size.
                rootLP = new ViewGroup.LayoutParams(cellWidth, cellHeight);
            }

            root.setLayoutParams(rootLP);
        }

        return new FavoriteVideoHolder(root);
    }

    @Override
    public void onBindItemHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        FavoriteVideoHolder videoHolder = (FavoriteVideoHolder) viewHolder;
        FavoriteItem item = this.items.get(position);
        this.bindCover(videoHolder, item);
        FavoriteVideoHolder.getCover(videoHolder).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The adapter position is read at click time, not the bound position, so the index
                // reflects later inserts or removals. The player gets the whole item list and
                // starts at that index.
                DPDrawPlayActivity.Z(BaseVideoAdapter.this.items, BaseVideoAdapter.getProfileParam(BaseVideoAdapter.this), viewHolder.getAdapterPosition(), BaseVideoAdapter.this.viewModel.j(), BaseVideoAdapter.getExtraParams(BaseVideoAdapter.this));
            }
        });
        // Like counts are shown in a shortened form, using 2 as the formatting argument.
        FavoriteVideoHolder.getLikeCount(videoHolder).setText(FormatUtils.formatCount(item.getLikeCount(), 2));
    }

    private void bindCover(FavoriteVideoHolder holder, FavoriteItem item) {
        Context context = holder.itemView.getContext();
        List<CoverImage> covers = item.getCoverImageList();
        // Only the first cover image is shown. A null or empty list, or a blank URL, loads
        // nothing, so a recycled view can keep the previous item's image.
        if (covers != null && !covers.isEmpty()) {
            CoverImage cover = covers.get(0);
            String url = cover.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // RGB_565 halves the memory per pixel, and the image is resized to the cell size
                // before center-cropping.
                ImageLoader.with(context).load(url).tag("home_page").config(Bitmap.Config.RGB_565).resize(this.cellWidth, this.cellHeight).centerCrop().into(FavoriteVideoHolder.getCover(holder));
            }

        }
    }
    public static class FavoriteVideoHolder extends RecyclerView.ViewHolder {
        private final ImageView cover;
        private final TextView likeCount;

        public FavoriteVideoHolder(@NonNull View item) {
            super(item);
            this.cover = (ImageView) item.findViewById(R.id.ttdp_grid_item_cover);
            this.likeCount = (TextView) item.findViewById(R.id.ttdp_like_count);
        }

        public static ImageView getCover(FavoriteVideoHolder holder) {
            return holder.cover;
        }

        public static TextView getLikeCount(FavoriteVideoHolder holder) {
            return holder.likeCount;
        }

    }
}
