/*
 * Sets up the episode dialog's list adapter with one item view, a DramaEpisodeItemView created in
 * getItemViews, and passes the RecyclerView on to that item view.
 */
package app.drama.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.ViewHolderBase;

/**
 * 剧集弹窗中剧集列表的Adapter
 */
public class DramaGridAdapter extends BaseRecyclerAdapter {
    private DramaEpisodeItemView detailTab;
    
    public DramaGridAdapter(Context context, RecyclerView rv) {
        this.context = context;
        List<ViewHolderBase> tabs = getItemViews();
        setItemViews(tabs);   
        // detailTab is only assigned inside getItemViews, so this call must stay after that one or
        // the field would still be null here.
        detailTab.setRecyclerView(rv);
    }

    @Override
    public List<ViewHolderBase> getItemViews() {
        List<ViewHolderBase> list = new ArrayList<>();
        detailTab = new DramaEpisodeItemView();
        list.add(detailTab);
        return list;
    }
}
