package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of mixed entries, each shown by the first of the subclass's row kinds
 * ({@link #getItemViews()}) that takes it; an entry no kind takes gets an empty row. A tap goes to
 * the row kind and then to the click listener.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<ReasonViewHolder> {
    protected Context context;
    private final List<Object> items = new ArrayList<>();
    private List<ViewHolderBase> itemViews = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Object data, ReasonViewHolder holder, int position);

        boolean onItemLongClick(View view, Object data, ReasonViewHolder holder, int position);
    }

    public BaseRecyclerAdapter() {
        setItemViews(getItemViews());
    }

    public BaseRecyclerAdapter(Context context) {
        this();
        this.context = context;
    }

    /** The row kinds, in the order they are asked. */
    public abstract List<ViewHolderBase> getItemViews();

    public void setItemViews(List<ViewHolderBase> views) {
        itemViews = views == null ? new ArrayList<ViewHolderBase>() : views;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** The shown entries; the list is the adapter's own. */
    public List<Object> getItems() {
        return items;
    }

    public void setData(List<?> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<?> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void insert(int position, Object entry) {
        if (position < 0 || position > items.size()) {
            return;
        }
        items.add(position, entry);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object entry = items.get(position);
        for (int i = 0; i < itemViews.size(); i++) {
            if (itemViews.get(i).isForViewType(entry, position)) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType < 0) {
            return new ReasonViewHolder(new View(parent.getContext()));
        }
        Object layout = itemViews.get(viewType).getLayoutId();
        View view = layout instanceof View ? (View) layout
                : LayoutInflater.from(parent.getContext()).inflate((Integer) layout, parent, false);
        return new ReasonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ReasonViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type < 0) {
            return;
        }
        final ViewHolderBase itemView = itemViews.get(type);
        itemView.bindView(holder, items.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos < 0 || pos >= items.size()) {
                    return;
                }
                itemView.onItemClick(holder, items.get(pos), pos);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, items.get(pos), holder, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                return itemClickListener != null && pos >= 0 && pos < items.size()
                        && itemClickListener.onItemLongClick(v, items.get(pos), holder, pos);
            }
        });
    }
}
