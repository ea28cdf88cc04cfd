/*
 * Wraps another RecyclerView adapter so fixed header views come before its items and fixed footer
 * views after them in one list. Inner positions and change notifications are shifted by the header
 * count. Headers and footers get negative view types based at -1000 and -2000, so
 * onCreateViewHolder can tell them from inner types, which must be zero or more. Header and footer
 * views are placed in a new FrameLayout for each holder. Holders of the wrapper type take the base
 * class callbacks, while others go to the inner adapter when there is one.
 */
package app.ui.wrapper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView;

import app.pay.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 利用 adapter 的包装实现头部和尾部
 */

public final class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ExtendRecyclerView.FixedViewInfo>  headers = null ;
    private List<ExtendRecyclerView.FixedViewInfo>  footers = null;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> innerAdapter ;
    @Nullable
    public RecyclerView  recyclerView;

    /**
     * Null lists become empty ones; other lists are kept by reference, so the caller's later edits
     * change the counts without any notify call.
     */
    public HeaderFooterAdapter(List<ExtendRecyclerView.FixedViewInfo> headersList, List<ExtendRecyclerView.FixedViewInfo> footersList, RecyclerView.Adapter innerAdapter){
        if(headersList == null){
            headersList = new ArrayList<>();
        }
        this.headers = headersList;

        if(footersList == null){
            footersList = new ArrayList<>();
        }

        this.footers = footersList;
        setInnerAdapter(innerAdapter);


    }

    public RecyclerView.Adapter getInnerAdapter(){
        return this.innerAdapter;
    }

    /**
     * Moves the observer from the old inner adapter to the new one and then refreshes everything,
     * since every position and type may differ.
     */
    public void setInnerAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        if(this.innerAdapter != null){
            this.innerAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.innerAdapter = adapter;
        if(this.innerAdapter != null){
            this.innerAdapter.registerAdapterDataObserver(dataObserver);
        }

        notifyDataSetChanged();
    }


    /**
     * Created before the constructor body runs, so the constructor's setInnerAdapter call can
     * register it. Each callback shifts inner positions by the header count: with 2 headers, an
     * insert at inner position 0 is reported at position 2.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart+ getHeaderCount(),itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderCount(),itemCount,payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(),itemCount);

        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(),itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int hc = getHeaderCount();
            notifyItemMoved(fromPosition+hc,toPosition+hc);
        }
    };



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Footer types start at -2000 and header types at -1000, so footer types also pass the
        // header test and must be checked first. With 2 headers, 3 inner items and 1 footer, type
        // -2000 passes -2000 < -1999 and maps to footers.get(0). Type -999 fails that test, passes
        // -999 < -998 and maps to headers.get(1).
        if(i < getFooterCount() - 2000){
            return new WrapperViewHolder(wrapWithLayout(footers.get(i + 2000).view));
        }

        if(i < getHeaderCount() - 1000){
            return new WrapperViewHolder(wrapWithLayout(headers.get(i + 1000).view));
        }

        // Any other type is an inner one; with no inner adapter this returns null.
        return innerAdapter != null ? innerAdapter.onCreateViewHolder(viewGroup, i):null ;

    }

    private boolean removeViewFromList(View header, List<ExtendRecyclerView.FixedViewInfo> list) {
        int len  = list.size();
        for(int i = 0 ;i < len ;i ++){
            if(list.get(i).view == header){
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * The layout manager's own params type is used when one is attached, which lets
     * onBindViewHolder set full span in a staggered grid.
     */
    private View wrapWithLayout(@NonNull View view){
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        if(recyclerView != null && recyclerView.getLayoutManager()!=null) {
            layoutParams = recyclerView.getLayoutManager().generateLayoutParams(layoutParams);
        }


        FrameLayout wrapper ;
        DisplayUtils.removeFromParent(view);
        wrapper = new FrameLayout(view.getContext());
        wrapper.addView(view);
        wrapper.setLayoutParams(layoutParams);
        return wrapper;
    }

    /**
     * Takes the view stored in a header entry; on a match it passes that view to
     * DisplayUtils.removeFromParent and refreshes the whole list.
     */
    public boolean removeHeader(View wrapper){
        if(headers.size() > 0){
            if(removeViewFromList(wrapper,headers)){
                DisplayUtils.removeFromParent(wrapper) ;
                notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    public int getHeaderCount(){
        return headers.size();
    }

    public int getFooterCount(){
        return footers.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + (innerAdapter!=null ? innerAdapter.getItemCount() : 0);
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        if (innerAdapter == null) {
            return;
        }

        int count = getHeaderCount();
        // Inner rows are positions from the header count up to header count plus inner count,
        // bound at position minus header count; header and footer rows are only made full span in
        // a staggered grid.
        if ((i >= count) && (i < (innerAdapter.getItemCount() + count))) {
            innerAdapter.onBindViewHolder(viewHolder, i - count);
        } else {
            ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }


    }

    @Override
    public int getItemViewType(int position) {
        int numOfInnerItems = innerAdapter != null ? innerAdapter.getItemCount() : 0 ;
        int numOfHeaders = getHeaderCount();
        if(position < numOfHeaders){
            // Header at position p gets type p - 1000, e.g. 0 gives -1000.
            return position - 1000 ;
        }

        if(position >= numOfHeaders && position < (numOfHeaders + numOfInnerItems)){
            int itemViewType = innerAdapter.getItemViewType(position - numOfHeaders);
            // Negative inner types would collide with the header and footer types, so they are
            // rejected.
            if (itemViewType >= 0) {
                return itemViewType;
            }
            throw new IllegalArgumentException("Your adapter's itemViewType must >= 0");
        }
        // The k-th footer, counting from 0, gets type k - 2000.
        return position - 2000 - numOfHeaders - numOfInnerItems ;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Kept so wrapWithLayout can reach the layout manager; cleared again on detach.
        this.recyclerView = recyclerView ;
        super.onAttachedToRecyclerView(recyclerView);
        if(innerAdapter != null){
            this.innerAdapter.onAttachedToRecyclerView(recyclerView);
        }


    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null ;
        super.onDetachedFromRecyclerView(recyclerView);
        if(innerAdapter != null){
            innerAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
       // Wrapper holders are header and footer rows and get the base behavior; any other holder
       // came from the inner adapter and is handed back to it, and here a missing inner adapter
       // gives false.
       if(WrapperViewHolder.class.isInstance(holder)){
           return super.onFailedToRecycleView(holder);
       }
       return innerAdapter != null && innerAdapter.onFailedToRecycleView(holder);

    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if(WrapperViewHolder.class.isInstance(holder)){
            super.onViewAttachedToWindow(holder);
            return ;
        }

        if(innerAdapter!=null){
            innerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if(WrapperViewHolder.class.isInstance(holder)){
            super.onViewDetachedFromWindow(holder);
            return ;
        }
        if(innerAdapter != null){
            innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if(WrapperViewHolder.class.isInstance(holder)){
            super.onViewRecycled(holder);
            return ;
        }

        if(innerAdapter != null){
            innerAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i, @NonNull List<Object> payloads) {
        if (innerAdapter == null) {
            // The base version calls the two-argument onBindViewHolder, which returns at once
            // without an inner adapter.
            super.onBindViewHolder(viewHolder, i, payloads);
            return;
        }

        int count = getHeaderCount();
        if ((i >= count) && (i < (innerAdapter.getItemCount() + count))) {
            innerAdapter.onBindViewHolder(viewHolder, i - count, payloads);
        } else {
            ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }

    /**
     * Marks header and footer holders so the lifecycle callbacks can tell them from inner holders.
     */
    public static class WrapperViewHolder extends RecyclerView.ViewHolder{
        public WrapperViewHolder(@NonNull View view) {
            super(view);
        }
    }

}
