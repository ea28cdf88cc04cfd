package app.drama.home;

import android.support.v7.widget.RecyclerView;

import com.alralin.nounsdk.noun_lite.R;

import app.adapter.ReasonViewHolder;
import app.adapter.ViewHolderBase;
import app.sdk.lite.core.item.ItemViewHolder;

/**
 * The row kind of the episode list ({@link DramaGridAdapter}): each episode is shown by a
 * {@link DramaItemBinder} sized to the list's width, with its lock shown while it is locked.
 */
public class DramaEpisodeItemView extends ViewHolderBase {
    private RecyclerView recyclerView;

    public void setRecyclerView(RecyclerView rv) {
        this.recyclerView = rv;
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_drama_dialog_item_view;
    }

    @Override
    public void bindView(ReasonViewHolder holder, Object model, int position) {
        DramaItemBinder binder = new DramaItemBinder(recyclerView, (DramaEpisodeDialog.EpisodeItem) model,
                new DramaItemBinder.LockChecker() {
                    @Override
                    public boolean isLocked(DramaEpisodeDialog.EpisodeItem data) {
                        return data.locked;
                    }
                });
        binder.onViewCreated(holder.itemView);
        binder.bindItem(new ItemViewHolder(holder.itemView));
    }

    @Override
    public boolean isForViewType(Object model, int position) {
        return model instanceof DramaEpisodeDialog.EpisodeItem;
    }
}
