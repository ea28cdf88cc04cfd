package app.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.exposure.ExposureHelper;

/**
 * A list whose entries are shown through the view items its factory makes for them; an entry the
 * factory makes no item for is left out. An item's layout id is its view type.
 */
public class ListAdapter extends RecyclerView.Adapter<ItemViewHolder> implements ExposureHelper.ItemSource {
    private final ItemFactory factory;
    private final List<Object> data = new ArrayList<>();
    private final List<ViewItem<Object>> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    /**
     * Taps and long presses on an entry's view, with the entry and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, Object data, ItemViewHolder holder, int position);

        boolean onItemLongClick(View v, Object data, ItemViewHolder holder, int position);
    }

    public ListAdapter(@NonNull ItemFactory factory) {
        this.factory = factory;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void addItem(Object entry) {
        ViewItem<Object> item = factory.createItem(entry);
        if (item == null) {
            return;
        }
        data.add(entry);
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Appends the entries the factory makes items for; a null list adds nothing.
     */
    public void addItems(List<?> entries) {
        if (entries == null) {
            return;
        }
        int start = items.size();
        for (Object entry : entries) {
            ViewItem<Object> item = factory.createItem(entry);
            if (item != null) {
                data.add(entry);
                items.add(item);
            }
        }
        if (items.size() > start) {
            notifyItemRangeInserted(start, items.size() - start);
        }
    }

    /**
     * The shown entries, in order; the list is the adapter's own.
     */
    public List<Object> getData() {
        return data;
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public int indexOf(Object entry) {
        return data.indexOf(entry);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        for (ViewItem<Object> item : items) {
            if (item.getViewType() == viewType) {
                item.onAttachView(view);
                break;
            }
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        holder.bind(items.get(position), position, null);
        holder.itemView.setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            if (itemClickListener != null && p >= 0 && p < data.size()) {
                itemClickListener.onItemClick(v, data.get(p), holder, p);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int p = holder.getAdapterPosition();
            return itemClickListener != null && p >= 0 && p < data.size()
                    && itemClickListener.onItemLongClick(v, data.get(p), holder, p);
        });
    }

    @Override
    public void onViewRecycled(@NonNull ItemViewHolder holder) {
        holder.recycle();
    }
}
