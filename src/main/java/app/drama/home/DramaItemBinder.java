/*
 * Binds one episode cell in the episode dialog. onViewCreated sizes the cell from the
 * RecyclerView's current width. bindItem loads the cover, writes the episode number as the title,
 * rounds the corners and shows a lock overlay when the supplied LockChecker reports the episode as
 * locked.
 */
package app.drama.home;

import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

import app.image.ImageLoader;
import app.sdk.lite.core.item.BaseItem;
import app.sdk.lite.core.item.ItemViewHolder;
import app.util2.AppContextHolder;
import app.util2.DisplayUtils;

/**
 * 剧集弹窗中单个剧集item的视图类
 */
public class DramaItemBinder extends BaseItem<DramaEpisodeDialog.EpisodeItem> {
 
    /**
     * Asked once per bind to decide the lock overlay; the constructor does not check it, so it
     * must be non-null before binding.
     */
    private LockChecker lockChecker;
    private RecyclerView recyclerView;

    public interface LockChecker {
        boolean isLocked(DramaEpisodeDialog.EpisodeItem data);
    }

    public DramaItemBinder(RecyclerView rv, @NonNull DramaEpisodeDialog.EpisodeItem item,  LockChecker lockChecker) {
        super(item);
        this.recyclerView = rv;
        this.lockChecker = lockChecker;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_drama_dialog_item_view;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            int availableWidth = recyclerView.getWidth();
            // A list not yet laid out reports width 0, and then the inflated layout size is kept
            // unchanged.
            if (availableWidth > 0) {
                // 三列等宽,高度按固定宽高比计算
                params.width = availableWidth - DisplayUtils.dp2px(6.0F) * 2;
                params.width /= 3;
                params.height = (int) (params.width / 0.6179775F);
            }
            view.setLayoutParams(params);
        }
    }

    @Override
    public void bindItem(ItemViewHolder holder) {
        ImageView photo = (ImageView) holder.getView(R.id.ttdp_drama_cover);
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // RGB_565 stores 2 bytes per pixel with no alpha channel; the placeholder drawable covers
        // the view until the cover loads.
        ImageLoader.with(AppContextHolder.getContext())
                .load(getData().coverUrl)
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.ttdp_drama_default_cover)
                .fit()
                .centerCrop()
                .into(photo);
        TextView title = (TextView) holder.getView(R.id.ttdp_drama_title);
        title.setText(String.format("第%s集", data.number));
        View itemLayout = holder.getView(R.id.ttdp_drama_item_layout);
        // Clips the whole item layout to 5 dp rounded corners, with the rectangle taken from the
        // view's size each time the outline is asked for.
        itemLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), DisplayUtils.dp2px(5f));
            }
        });
        itemLayout.setClipToOutline(true);
        // Visibility is set on both branches because a reused holder would otherwise keep the
        // previous episode's lock state.
        View lockView = holder.getView(R.id.ttdp_drama_lock_view);
        if (lockChecker.isLocked(data)) {
            lockView.setVisibility(View.VISIBLE);
        } else {
            lockView.setVisibility(View.GONE);
        }
    }

}
