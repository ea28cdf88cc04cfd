/*
 * Shows a bottom-anchored dialog that lists a feed item's dislike labels as tappable chips and
 * passes the chosen label to a caller's listener. create stores the item and the listener. On the
 * first show, onCreate inflates the layout and bindViews wires the list, its adapter and the
 * dismiss handlers. Tapping a label forwards it to the outer listener and then closes the dialog,
 * while the outside area and the close button only close it. show then stretches the window to
 * full width at the bottom of the screen.
 */
package app.feed.newsitem;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.business.flexlayout.FlexboxLayoutManager;
import com.alralin.nounsdk.noun_lite.R;

import app.flexbox.decoration.FlexboxItemDecoration;
import app.feed.core.module.model.DislikeLabel;
import app.entity.FavoriteItem;

import java.util.List;

public class DislikeLabelDialog extends Dialog {

    /**
     * May be null; a selection still closes the dialog without reporting anything.
     */
    private OnDislikeListener listener;
    /**
     * bindViews reads this only once, inside onCreate, so it must be set before the first show;
     * setting it later does not refresh the list.
     */
    private FavoriteItem item;

    public DislikeLabelDialog(@NonNull Context context) {
        super(context, R.style.ttdp_news_dislike_dialog);
    }

    /**
     * Chaining works because both setters return this, and neither one depends on the other having
     * run first.
     */
    public static DislikeLabelDialog create(Context context, FavoriteItem item, OnDislikeListener listener) {
        return new DislikeLabelDialog(context)
                .setItem(item)
                .setListener(listener);
    }

    private void bindViews() {
        // The list is wired only when the item has a non-empty label list; otherwise it gets no
        // adapter and stays empty, but the dismiss handlers below are still attached.
        RecyclerView dislikeView = (RecyclerView) findViewById(R.id.ttdp_dislike_label_recyclerview);
        if (item != null) {
            List<DislikeLabel> labels = item.getDislikeLabels();
            if (labels != null && !labels.isEmpty()) {
                FlexboxLayoutManager fm = new FlexboxLayoutManager(getContext());
                fm.M(1);
                fm.D(0);
                fm.R(0);
                dislikeView.setLayoutManager(fm);
                LabelAdapter labelAdapter = new LabelAdapter(labels);
                // The adapter gets a wrapper rather than the dialog's listener, so one tap both
                // reports the label (when a listener exists) and closes the dialog.
                labelAdapter.setListener(new OnDislikeListener() {
                    @Override
                    public void onItemSelected(DislikeLabel label) {
                        if (listener != null) {
                            listener.onItemSelected(label);
                        }
                        // 选中了一个原因后，就关闭 dialog
                        dismiss();
                    }
                });
                dislikeView.setAdapter(labelAdapter);
                FlexboxItemDecoration decoration = new FlexboxItemDecoration(getContext());
                // A fully transparent rectangle with an intrinsic width of 20 px acts as the
                // divider, so the items are spaced apart without any visible line.
                ShapeDrawable drawable = new ShapeDrawable(new RectShape());
                drawable.setIntrinsicWidth(20);
                drawable.setAlpha(0);
                decoration.setDivider(drawable);
                dislikeView.addItemDecoration(decoration);
            }
        }

        // 点击外面可以完成，即为点击父容器
        findViewById(R.id.ttdp_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.ttdp_news_dislike_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public DislikeLabelDialog setListener(OnDislikeListener listener) {
        this.listener = listener;
        return this;
    }

    public DislikeLabelDialog setItem(FavoriteItem item) {

        this.item = item;
        return this;
    }

    /**
     * Only delegates to super; the label wrapper and both click handlers close the dialog through
     * this method.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before bindViews, because findViewById searches this content and would return
        // null views before it is set.
        setContentView(R.layout.ttdp_layout_dislike_label_dialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        bindViews();

    }

    @Override
    public void show() {
        // super.show runs first because the first show triggers onCreate and attaches the window;
        // the attribute changes below are applied after that, and any failure in them is swallowed
        // so the dialog still shows.
        super.show();
        if (getWindow() == null) {
            return;
        }
        try {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(params);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Receives the chosen label, which may be null when the list holds null entries, because
     * bindLabel passes entries through unchanged.
     */
    public interface OnDislikeListener {
        void onItemSelected(DislikeLabel label);
    }

    public static class LabelViewHolder extends RecyclerView.ViewHolder {

        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Creates one chip per list entry; a null list yields zero items.
     */
    public static class LabelAdapter extends RecyclerView.Adapter<LabelViewHolder> {

        private final List<DislikeLabel> labels;
        private OnDislikeListener listener;

        public LabelAdapter(List<DislikeLabel> labels) {
            this.labels = labels;
        }

        @Override
        public int getItemCount() {
            if (labels == null) {
                return 0;
            }
            return labels.size();
        }

        @Override
        public void onBindViewHolder(@NonNull LabelViewHolder holder, int position) {
            bindLabel(holder, position);
        }

        @NonNull
        @Override
        public LabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createLabelHolder(parent, viewType);
        }

        @NonNull
        public LabelViewHolder createLabelHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with attachToRoot set to false because RecyclerView attaches the row
            // itself.
            return new LabelViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ttdp_dislike_label, parent, false));
        }

        public void bindLabel(@NonNull LabelViewHolder holder, int position) {
            final DislikeLabel label = labels.get(position);
            // Requires the label layout's root to be a FrameLayout whose first child is the
            // TextView; any other structure throws ClassCastException here.
            FrameLayout parent = (FrameLayout) holder.itemView;
            TextView textView = (TextView) parent.getChildAt(0);
            if (label != null) {
                textView.setText(label.getText());
            }

            // The listener field is read at click time rather than at bind time, so a setListener
            // call made after binding still takes effect.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(label);
                    }
                }
            });
        }

        public void setListener(OnDislikeListener listener) {
            this.listener = listener;
        }



    }
}
