package app.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose entries are shown through the view items its factory makes for them; an entry the
 * factory makes no item for is left out. An item's layout id is its view type.
 */
public class ListAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    private final ItemFactory factory;
    private final List<Object> data = new ArrayList<>();
    private final List<ViewItem<Object>> items = new ArrayList<>();

    public ListAdapter(@NonNull ItemFactory factory) {
        this.factory = factory;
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
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bind(items.get(position), position, null);
    }

    @Override
    public void onViewRecycled(@NonNull ItemViewHolder holder) {
        holder.recycle();
    }
}
