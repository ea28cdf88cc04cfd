package app.profile.focus;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.core.business.buhomepage.viewmodel.DPHomePageViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A list page of the user home: the rows are an empty-state header (only while there are no
 * items), the items, a no-more row and a footer row (unless hidden). Subclasses make and bind the
 * item rows and may rebind the others.
 */
public abstract class RecyclerAdapterBase<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_NO_MORE = 3;
    private static final int TYPE_FOOTER = 4;

    protected final List<T> items = new ArrayList<>();
    protected final DPHomePageViewModel viewModel;
    protected final DPWidgetUserProfileParam.PageType pageType;
    private boolean footerHidden;
    private boolean selectMode;
    private View.OnClickListener emptyClickListener;
    private View.OnClickListener footerClickListener;

    public RecyclerAdapterBase(DPHomePageViewModel viewModel, DPWidgetUserProfileParam.PageType pageType) {
        this.viewModel = viewModel;
        this.pageType = pageType;
    }

    public abstract RecyclerView.ViewHolder onCreateItemHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void onBindItemHolder(@NonNull RecyclerView.ViewHolder holder, int position);

    public void bindHeader(HeaderHolder holder) {
        holder.itemView.setOnClickListener(emptyClickListener);
    }

    public void onBindNoMore(NoMoreHolder holder) {
        holder.hintContainer.setVisibility(View.GONE);
    }

    public void onBindFooter(FooterHolder holder) {
        holder.container.setOnClickListener(footerClickListener);
    }

    public void setEmptyClickListener(View.OnClickListener listener) {
        this.emptyClickListener = listener;
    }

    public RecyclerAdapterBase<T> setFooterClickListener(View.OnClickListener listener) {
        this.footerClickListener = listener;
        return this;
    }

    public void hideFooter() {
        footerHidden = true;
        notifyDataSetChanged();
    }

    public void enableSelectMode() {
        selectMode = true;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Appends a page; a null page only rebinds the rows around the items.
     */
    public void appendItems(List<T> page) {
        if (page != null) {
            items.addAll(page);
        }
        notifyDataSetChanged();
    }

    /**
     * Puts the item first.
     */
    public void addItem(T item) {
        if (item == null) {
            return;
        }
        items.add(0, item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void update(int position) {
        if (position >= 0 && position < items.size()) {
            notifyItemChanged(headerCount() + position);
        }
    }

    private int headerCount() {
        return items.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + items.size() + 1 + (footerHidden ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerCount();
        if (position < headers) {
            return TYPE_HEADER;
        }
        if (position < headers + items.size()) {
            return TYPE_ITEM;
        }
        return position == headers + items.size() ? TYPE_NO_MORE : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderHolder(inflater.inflate(R.layout.ttdp_item_home_page_empty, parent, false));
            case TYPE_NO_MORE:
                return new NoMoreHolder(inflater.inflate(R.layout.ttdp_item_home_page_no_more, parent, false));
            case TYPE_FOOTER:
                return new FooterHolder(inflater.inflate(R.layout.ttdp_item_home_page_footer, parent, false));
            default:
                return onCreateItemHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            bindHeader((HeaderHolder) holder);
        } else if (holder instanceof NoMoreHolder) {
            onBindNoMore((NoMoreHolder) holder);
        } else if (holder instanceof FooterHolder) {
            onBindFooter((FooterHolder) holder);
        } else {
            onBindItemHolder(holder, position - headerCount());
        }
    }

    /**
     * The empty state; actionView is its call to action.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public final View actionView;

        public HeaderHolder(View itemView) {
            super(itemView);
            actionView = itemView.findViewById(R.id.ttdp_home_page_empty_action);
        }
    }

    public static class NoMoreHolder extends RecyclerView.ViewHolder {
        public final View hintContainer;
        public final TextView hintText;

        public NoMoreHolder(View itemView) {
            super(itemView);
            hintContainer = itemView;
            hintText = itemView.findViewById(R.id.ttdp_home_page_no_more_text);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        public final View container;
        public final TextView hintView;
        public final ImageView iconView;

        public FooterHolder(View itemView) {
            super(itemView);
            container = itemView;
            hintView = itemView.findViewById(R.id.ttdp_home_page_footer_text);
            iconView = itemView.findViewById(R.id.ttdp_home_page_footer_icon);
        }
    }
}
