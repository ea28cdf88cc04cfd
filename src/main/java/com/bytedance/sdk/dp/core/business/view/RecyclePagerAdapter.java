/*
 * Page adapter that keeps each page's view in a holder and reuses holders through a pool keyed by
 * view type, in the style of a recycler. instantiateItem takes a pooled holder or creates one,
 * binds the item at that position and adds its view. destroyItem detaches the view and returns the
 * holder to the pool. Live holders are tracked so that data edits can mark them invalid or shifted
 * before the base notify runs; getItemPosition then tells the pager which pages to keep, move or
 * rebuild.
 */
package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RecyclePagerAdapter<VH extends RecyclePagerAdapter.ViewHolder> extends PagerAdapter {

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Holders attached by instantiateItem and not yet destroyed; the notify and shift methods walk
     * this list to flag pages.
     */
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    /**
     * Spare holders for each view type; each list works as a stack, so the last holder added is
     * reused first.
     */
    private final SparseArray<ArrayList<VH>> recycledPool = new SparseArray<>();

    /**
     * Backing data, public and returned as-is by getItems; the copy-on-write list lets iteration
     * continue during edits, but edits made directly here skip the notify calls.
     */
    public final List<Object> items = new CopyOnWriteArrayList<>();

    public RecyclePagerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    /**
     * Returns -1 for every position by default, so unless this is overridden all pages share one
     * pool.
     */
    public int getItemViewType(int position) {
        return -1;
    }

    public abstract void bindItem(VH holder, Object dataItem, int position, boolean reused);

    @SuppressWarnings("unchecked")
    public final void bindViewHolder(VH holder, int position, boolean reused) {
        // The flags are reset because getItemPosition reads them; a rebound holder reports
        // POSITION_UNCHANGED until it is marked again.
        holder.position = position;
        holder.invalid = false;
        holder.positionChanged = false;
        // The holder binds first, then the adapter's bindItem runs, both with the same item.
        holder.bindItem(reused, items.get(position), position, holder.itemView);
        bindItem(holder, items.get(position), position, reused);
    }

    public abstract static class ViewHolder<DT> {
        public View itemView;
        public int viewType = -1;
        public int position = -1;
        public boolean invalid = false;
        public boolean positionChanged = false;

        public abstract Object createView();

        public abstract void onViewCreated(DT data, int position, @NonNull View itemView);

        /**
         * Body of binding data to view
         *
         * @param reused    - whether this holder was taken from the recycle pool
         * @param dataItem
         * @param position
         * @param view
         */
        public abstract void bindItem(boolean reused, DT dataItem, int position, @NonNull View view);

        public abstract void onRecycle();

        @Nullable
        public final <T extends View> T findView(@IdRes int id) {
            if (itemView == null) {
                return null;
            }
            return itemView.findViewById(id);
        }

        public final int getPosition() {
            return position;
        }

        public final View getItemView() {
            return itemView;
        }
    }

    private VH primaryItem;

    public void onPrimaryItemChanged(VH previous, VH neu) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (!(object instanceof ViewHolder)) {
            return;
        }

        VH previous = primaryItem;
        // The pager reports the same holder repeatedly, so onPrimaryItemChanged fires only on a
        // real change; previous is null the first time.
        if (object == previous) {
            return;
        }

        primaryItem = (VH) object;

        onPrimaryItemChanged(previous, primaryItem);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
    }

    public void onViewHolderRecycled(VH holder) {
    }

    @SuppressWarnings("unchecked")
    private void recycleViewHolder(VH holder) {
        // The type is read before the reset, so the holder goes back to the pool it came from.
        int type = holder.viewType;
        holder.viewType = -1;
        holder.position = -1;
        holder.invalid = false;
        holder.positionChanged = false;
        if (holder.itemView != null) {
            holder.itemView.setTag(null);
        }

        // get with a default creates a new list when none exists; the put that follows stores that
        // new list in the pool.
        ArrayList<VH> pool = recycledPool.get(type, new ArrayList<>());
        pool.add((VH) holder);
        recycledPool.put(type, pool);

        // The holder and adapter hooks run only after the holder is pooled.
        holder.onRecycle();
        onViewHolderRecycled(holder);
    }

    public abstract VH onCreateViewHolder(ViewGroup container, int viewType, int position);

    public final VH createHolder(ViewGroup container, int viewType, int position) {
        VH holder = onCreateViewHolder(container, viewType, position);
        // Position and type are stamped after the subclass creates the holder, so the holder can
        // later be pooled under its type.
        holder.position = position;
        holder.viewType = viewType;
        return holder;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        VH holderNew = null;
        boolean reused = true;
        // Reuse only happens within the same view type.
        ArrayList<VH> pool = recycledPool.get(viewType);
        if (pool != null && !pool.isEmpty()) {
            holderNew = pool.remove(pool.size() - 1);
            // Restores the type that recycleViewHolder cleared to -1.
            holderNew.viewType = viewType;
        }
        if (holderNew == null) {
            holderNew = createHolder(container, viewType, position);
            // createView may return a ready View; any other value is cast to an int layout id and
            // inflated without attaching, so a value of another type throws ClassCastException.
            Object v = holderNew.createView();
            if (v instanceof View) {
                holderNew.itemView = (View) v;
            } else {
                holderNew.itemView = inflater.inflate((int) v, container, false);
            }
            // onViewCreated runs only for newly created holders, before their first bind.
            holderNew.onViewCreated(items.get(position), position, holderNew.itemView);
            reused = false;
        }
        holderNew.itemView.setTag(holderNew);
        bindViewHolder(holderNew, position, reused);
        // A view can have only one parent, so it is detached from any old container before
        // addView.
        if (holderNew.itemView.getParent() != null) {
            ((ViewGroup) holderNew.itemView.getParent()).removeView(holderNew.itemView);
        }
        container.addView(holderNew.itemView);
        holders.add(holderNew);
        // The holder itself is the page key that the pager passes back to destroyItem,
        // setPrimaryItem and getItemPosition.
        return holderNew;
    }

    @Override
    public final void finishUpdate(@NonNull View container) {
        // Each View overload forwards to its ViewGroup version, which is the one subclasses
        // override.
        finishUpdate((ViewGroup) container);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object o) {
        if (!(o instanceof ViewHolder)) {
            return;
        }

        VH holder = (VH) o;
        // The view is removed and the holder untracked before it is pooled, so a holder is not in
        // holders and in the pool at once.
        container.removeView(holder.itemView);
        holders.remove(holder);
        recycleViewHolder(holder);
    }

    @Override
    public final void setPrimaryItem(@NonNull View container, int position, @NonNull Object o) {
        setPrimaryItem((ViewGroup) container, position, o);
    }

    @Override
    public final void startUpdate(@NonNull View container) {
        startUpdate((ViewGroup) container);
    }

    @Override
    public final void destroyItem(@NonNull View container, int position, @NonNull Object o) {
        destroyItem((ViewGroup) container, position, o);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page view matches only the holder that owns it.
        return object instanceof ViewHolder && view == ((ViewHolder) object).itemView;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public final Object instantiateItem(@NonNull View container, int position) {
        return instantiateItem((ViewGroup) container, position);
    }

    @Override
    public int getItemPosition(@NonNull Object view) {
        if (!(view instanceof ViewHolder)) {
            return POSITION_NONE;
        }

        ViewHolder holder = (ViewHolder) view;
        // Invalid pages return POSITION_NONE, so the pager destroys and re-instantiates them.
        if (holder.invalid) {
            return POSITION_NONE;
        }

        // Shifted pages report their new index; for example, a page at 4 reports 7 after 3 items
        // are inserted at 2.
        if (holder.positionChanged) {
            return holder.position;
        }

        return POSITION_UNCHANGED;
    }

    @Override
    public final void notifyDataSetChanged() {
        // Marking every live holder invalid makes the pager rebuild all pages instead of keeping
        // stale views.
        for (ViewHolder holder : holders) {
            if (holder == null) {
                continue;
            }

            holder.invalid = true;
        }
        super.notifyDataSetChanged();
    }

    public final void shiftPositionsOnInsert(int insert, int count) {
        // With a count of 0 or no live pages this returns without notifying the pager.
        if (count <= 0 || holders.isEmpty()) {
            return;
        }

        for (ViewHolder holder : holders) {
            if (holder == null) {
                continue;
            }

            int p = holder.position;
            // Pages at or after the insert index move by count; pages before it keep their flags.
            if (p >= insert) {
                holder.position = p + count;
                holder.positionChanged = true;
            }
        }
        super.notifyDataSetChanged();
    }

    public void setItems(List<Object> data) {
        // The items are replaced in full and every page is rebuilt; null data just clears the
        // list.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<Object> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // When the list was empty no positions need shifting, so a full notify is used instead.
        boolean firstPopulate = items.isEmpty();
        int offset = items.size();
        items.addAll(data);
        if (firstPopulate) {
            notifyDataSetChanged();
            return;
        }
        // Appending uses the old size as offset, so no live page is at or past it and none moves;
        // with live pages the call still notifies the pager. For example, 5 items plus 3 gives
        // offset 5.
        shiftPositionsOnInsert(offset, data.size());
    }

    public void addItemsAt(int pos, List<Object> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        boolean firstPopulate = items.isEmpty();
        // Existing items after pos move back; a pos outside 0..size makes List.addAll throw before
        // anything is notified.
        items.addAll(pos, data);
        if (firstPopulate) {
            notifyDataSetChanged();
            return;
        }
        shiftPositionsOnInsert(pos, data.size());
    }

    public List<Object> getItems() {
        return items;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public final void shiftPositionsOnRemove(int remove, int count) {
        if (count <= 0 || holders.isEmpty()) {
            return;
        }
        // max is the exclusive end of the removed range: remove 2 and count 2 give max 4, so pages
        // at 2 and 3 become invalid and a page at 5 moves to 3.
        int max = remove + count;
        for (ViewHolder holder : holders) {
            if (holder == null) {
                continue;
            }

            int p = holder.position;
            if (p >= remove && p < max) {
                holder.invalid = true;
            } else if (p >= max) {
                holder.position = p - count;
                holder.positionChanged = true;
            }
        }
        super.notifyDataSetChanged();
    }

    public final void onItemRemoved(int position) {
        shiftPositionsOnRemove(position, 1);
    }

    public Object removeItem(int position) {
        // Out-of-range positions return null without touching the list or the pager.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        Object o = items.remove(position);
        onItemRemoved(position);
        return o;
    }

    public Object getItem(int index) {
        Object o = null;
        // Returns null for any index outside the list instead of throwing.
        if (!items.isEmpty() && 0 <= index && index < items.size()) {
            o = items.get(index);
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    public void recycleViews(ViewGroup container) {
        // Clears the tags of the container's children and calls onRecycle on each live holder. The
        // holders stay in holders and are not pooled, and any error is swallowed.
        if (container != null) {
            int length = container.getChildCount();
            for (int i = 0; i < length; i++) {
                try {
                    View view = container.getChildAt(i);
                    if (view != null) {
                        view.setTag(null);
                    }
                } catch (Throwable e) {
                }
            }
        }

        try {
            if (!holders.isEmpty()) {
                for (ViewHolder holder : holders) {
                    if (holder != null) {
                        holder.onRecycle();
                    }
                }
            }
        } catch (Throwable e) {
        }
    }
}
