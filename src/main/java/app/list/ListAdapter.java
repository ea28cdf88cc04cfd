package app.list;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.feed.holder.ItemViewHolder;
import app.listitem.ItemFactory;
import app.listitem.ListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView adapter over plain list data: each datum gets its row from the ItemFactory, the
 * row's layout is its view type, and data with no row is left out.
 */
public class ListAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    public interface OnDataChangedListener {
        void onItemRangeInserted(int positionStart, int itemCount);

        void onItemRangeRemoved(int positionStart, int itemCount);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, Object data, ItemViewHolder holder, int position);

        boolean onItemLongClick(View v, Object data, ItemViewHolder holder, int position);
    }

    private final ItemFactory factory;
    private final List<Object> data = new ArrayList<>();
    private final List<ListItem> items = new ArrayList<>();
    private OnDataChangedListener dataChangedListener;
    private OnItemClickListener itemClickListener;

    public ListAdapter(ItemFactory factory) {
        this.factory = factory;
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** The data shown, in order (the live list). */
    public List<Object> getData() {
        return data;
    }

    public List<Object> getDataList() {
        return data;
    }

    /** The rows, in the same order as the data. */
    public List<ListItem> getItems() {
        return items;
    }

    public void addItems(List<?> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = items.size();
        for (Object o : list) {
            ListItem<?> item = factory.create(o);
            if (item != null) {
                data.add(o);
                items.add(item);
            }
        }
        int count = items.size() - start;
        if (count > 0) {
            notifyItemRangeInserted(start, count);
            if (dataChangedListener != null) {
                dataChangedListener.onItemRangeInserted(start, count);
            }
        }
    }

    /** The position of the datum o, or -1. */
    public int indexOfItem(Object o) {
        return data.indexOf(o);
    }

    public void addItem(Object o) {
        insertItems(data.size(), Collections.singletonList(o));
    }

    /** Inserts the data that have rows at position (clamped to the list), in order. */
    public void insertItems(int position, List<?> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int at = Math.max(0, Math.min(position, data.size()));
        int start = at;
        for (Object o : list) {
            ListItem<?> item = factory.create(o);
            if (item != null) {
                data.add(at, o);
                items.add(at, item);
                at++;
            }
        }
        int count = at - start;
        if (count > 0) {
            notifyItemRangeInserted(start, count);
            if (dataChangedListener != null) {
                dataChangedListener.onItemRangeInserted(start, count);
            }
        }
    }

    public void removeItem(Object o) {
        int index = data.indexOf(o);
        if (index < 0) {
            return;
        }
        data.remove(index);
        items.remove(index);
        notifyItemRemoved(index);
        if (dataChangedListener != null) {
            dataChangedListener.onItemRangeRemoved(index, 1);
        }
    }

    public void clear() {
        int count = items.size();
        data.clear();
        items.clear();
        notifyDataSetChanged();
        if (count > 0 && dataChangedListener != null) {
            dataChangedListener.onItemRangeRemoved(0, count);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutId();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        ListItem item = items.get(position);
        item.applyItemMargins(holder.itemView);
        item.bindItem(holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos < 0 || pos >= data.size()) {
                    return;
                }
                items.get(pos).onItemClick(holder, pos);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, data.get(pos), holder, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                return itemClickListener != null && pos >= 0 && pos < data.size()
                        && itemClickListener.onItemLongClick(v, data.get(pos), holder, pos);
            }
        });
    }

    @Override
    public void onViewRecycled(@NonNull ItemViewHolder holder) {
        int pos = holder.getAdapterPosition();
        if (pos >= 0 && pos < items.size()) {
            items.get(pos).onRecycle(holder);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
