package app.feed.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.feed.core.module.image.ImageLoader;

/**
 * A list row's views, looked up once by id, with setters for the common bindings.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final SparseArray<Object> tags = new SparseArray<>();

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (V) view;
    }

    public ItemViewHolder setText(int id, CharSequence text) {
        View view = findView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public ItemViewHolder setTextColor(int id, int color) {
        View view = findView(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
        return this;
    }

    /** Text size in sp. */
    public ItemViewHolder setTextSize(int id, float sp) {
        View view = findView(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
        return this;
    }

    public ItemViewHolder setVisible(int id, boolean visible) {
        View view = findView(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public ItemViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    /** Keeps a value with the row under a key (a view id), for later checks on the bound row. */
    public ItemViewHolder setTag(int key, Object tag) {
        tags.put(key, tag);
        return this;
    }

    public Object getTag(int key) {
        return tags.get(key);
    }

    /** Loads the image at url into the ImageView with the id, scaled to about w x h px. */
    public ItemViewHolder loadImage(int id, String url, int width, int height) {
        View view = findView(id);
        if (view instanceof ImageView) {
            ImageLoader.with(itemView.getContext()).load(url).resize(width, height).centerCrop().into((ImageView) view);
        }
        return this;
    }
}
