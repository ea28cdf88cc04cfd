package app.adapter;

/**
 * One kind of row of a {@link BaseRecyclerAdapter}: which entries it shows, the layout it shows
 * them in (a layout id or a ready view), how it binds one, and what a tap on it does.
 */
public abstract class ViewHolderBase {

    /** A layout resource id (Integer) or a View. */
    public abstract Object getLayoutId();

    public abstract void bindView(ReasonViewHolder holder, Object model, int position);

    public abstract boolean isForViewType(Object model, int position);

    public void onItemClick(ReasonViewHolder holder, Object model, int position) {
    }
}
