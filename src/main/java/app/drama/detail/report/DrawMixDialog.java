/*
 * Shows a full-screen, bottom-anchored dialog that lists episode items in a RecyclerView, with
 * pull-to-refresh and load-more, and reports refresh, load-more and item taps through
 * MixDialogListener. Callers set the items, selected position, series title and latest episode
 * before the dialog is created, because onCreate calls initViews, which reads them once to fill
 * the adapter, set the title and scroll near the selection. After creation, appendItems and
 * insertItems go straight to the adapter, and setLoadEnabled toggles a footer row that is present
 * only while loading more is disabled. Dragging the sheet down to dismiss works only when refresh
 * is disabled and the list is at its top.
 */
package app.drama.detail.report;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.entity.FavoriteItem;
import app.feed.holder.ItemViewHolder;
import app.list.ListAdapter;
import app.listitem.ItemFactory;
import app.listitem.ListItem;
import lib.ui.recycler.ScrollListener;
import app.util2.DisplayUtils;
import com.bytedance.sdk.dp.core.business.view.DPInterceptLinearLayout;
import com.bytedance.sdk.dp.core.business.view.refresh.DPDmtLoadView;
import com.bytedance.sdk.dp.core.business.view.refresh.DPDmtRefreshView;
import com.bytedance.sdk.dp.core.business.view.refresh.DPRefreshLayout;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.List;

public class DrawMixDialog extends Dialog {

    /**
     * Source list handed to the adapter in initViews; setItems replaces the reference, and the
     * item factory calls indexOf on it to decide which row starts selected.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * -1 means no selection; it is matched against each FavoriteItem's index in items when its row
     * is built, and it sets the initial scroll position.
     */
    private int selectedPosition = -1;
    private String seriesTitle;
    private int latestEpisode;

    /**
     * Both flags are mirrored onto refreshLayout once it exists; refreshEnabled also gates the
     * drag-to-dismiss gesture, and loadEnabled decides whether the footer row is shown.
     */
    private boolean refreshEnabled = true;
    private boolean loadEnabled = true;

    private View dialogLayout;
    private DPInterceptLinearLayout interceptLayout;
    private DPRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ListAdapter adapter;

    private DrawMixDialog.MixDialogListener listener;
    private MixFooterItem footerItem;

    /**
     * Last Y seen during a drag; 0 means no previous point, so the first MOVE only records a
     * position and does not scroll.
     */
    private float lastTouchY;

    public DrawMixDialog(@NonNull Context context) {
        super(context, R.style.ttdp_draw_share_dialog_style);
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show(); any failure here is ignored and the
        // window keeps its default layout.
        super.show();
        if (getWindow() != null) {
            try {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                getWindow().getDecorView().setPadding(0, 0, 0, 0);
                getWindow().setAttributes(params);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdp_draw_mix_dialog_layout);
        if (getWindow() != null) {
            try {
                getWindow().setWindowAnimations(R.style.ttdp_animation_share_style);
            } catch (Throwable ignored) {
            }
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Must follow setContentView, because initViews looks up views in the inflated layout.
        initViews();
    }

    // While the list sits at its top, dragging moves the sheet down; releasing it past a quarter
    // of the content height dismisses the dialog.
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (canInterceptTouch()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // The threshold is a quarter of the content height below rest: with 800 px
                    // content it is -200, so letting go after dragging more than 200 px down
                    // dismisses, and the layout snaps back to 0 either way.
                    if (dialogLayout.getScrollY() < -interceptLayout.getHeight() / 4) {
                        dismiss();
                    }
                    dialogLayout.scrollTo(0, 0);
                    lastTouchY = 0.0F;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (lastTouchY > 0.0F) {
                        float dy = event.getY() - lastTouchY;
                        // A downward finger move gives a positive dy and so a negative scroll,
                        // which shifts the content down; a positive scroll is reset to 0 so the
                        // sheet cannot be dragged above its resting place.
                        dialogLayout.scrollBy(0, -(int) dy);
                        if (dialogLayout.getScrollY() > 0) {
                            dialogLayout.scrollTo(0, 0);
                        }
                    }
                    lastTouchY = event.getY();
                    break;
            }
        }
        // The default Dialog handling still runs for every event, intercepted or not.
        return super.onTouchEvent(event);
    }

    public void initViews() {
        dialogLayout = findViewById(R.id.ttdp_dialog_layout);
        interceptLayout = findViewById(R.id.ttdp_content_layout);
        interceptLayout.setOnInterceptListener(new DPInterceptLinearLayout.a_2() {
            @Override
            public boolean a() {
                return canInterceptTouch();
            }
        });
        findViewById(R.id.ttdp_view_cancel1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ttdp_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView dialogTitle = findViewById(R.id.ttdp_draw_mix_dialog_title);
        // The title is built once from seriesTitle and latestEpisode; calling their setters after
        // creation does not change it.
        dialogTitle.setText(String.format("%s\u00b7\u66f4\u65b0\u81f3%d\u96c6", seriesTitle, latestEpisode));
        refreshLayout = findViewById(R.id.ttdp_refresh_layout);
        // Heights and offsets are converted from dp, so the pull and load thresholds scale with
        // screen density.
        refreshLayout.setRefreshHeight(DisplayUtils.dp2px(50.0F));
        refreshLayout.setPullToRefreshHeight(DisplayUtils.dp2px(55.0F));
        refreshLayout.setRefreshOffset(DisplayUtils.dp2px(22.0F));
        refreshLayout.setRefreshView(new DPDmtRefreshView(getContext()));
        refreshLayout.setOnRefreshListener(new DPRefreshLayout.j() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        refreshLayout.setLoadView(new DPDmtLoadView(getContext()));
        refreshLayout.setLoadHeight(DisplayUtils.dp2px(60.0F));
        refreshLayout.setLoadToRefreshHeight(DisplayUtils.dp2px(70.0F));
        refreshLayout.setLoadOffset(DisplayUtils.dp2px(10.0F));
        refreshLayout.setOnLoadListener(new DPRefreshLayout.i_2() {
            @Override
            public void a() {
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });
        // Applies flag values that may have been set before these views existed.
        refreshLayout.setRefreshEnable(refreshEnabled);
        refreshLayout.setLoadEnable(loadEnabled);

        recyclerView = findViewById(R.id.ttdp_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new ListAdapter(new ItemFactory() {
            @Nullable
            @Override
            public ListItem create(@Nullable Object item) {
                if (item instanceof FavoriteItem) {
                    DrawMixListItem itemView = new DrawMixListItem((FavoriteItem) item);
                    // The item's first index in items is compared with selectedPosition, so equal
                    // objects resolve to the first occurrence.
                    if (selectedPosition == items.indexOf(item)) {
                        itemView.setSelected(true);
                    }
                    return itemView;
                } else if (item instanceof DrawMixDialog.MixFooterItem) {
                    // The footer row uses a fixed layout and binds no data.
                    return new ListItem<DrawMixDialog.MixFooterItem>((DrawMixDialog.MixFooterItem) item) {
                        @Override
                        public int getLayoutId() {
                            return R.layout.ttdp_draw_mix_dialog_footer_item_view;
                        }

                        @Override
                        public void bindItem(ItemViewHolder holder) {
                        }
                    };
                }
                // Any other item type gets no row from this factory.
                return null;
            }
        });
        // A second load-more trigger besides the refresh layout's load callback; here it is gated
        // by loadEnabled as well as a non-null listener.
        recyclerView.addOnScrollListener(new ScrollListener(){
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                if (loadEnabled && listener != null) {
                    listener.onLoadMore();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Items set before creation are loaded here once; a later setItems call does not reach the
        // adapter.
        adapter.addItems(items);
        adapter.setOnItemClickListener(new ListAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View v, Object item, ItemViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View v, Object data, ItemViewHolder holder, int position) {
                if (data instanceof FavoriteItem) {
                    if (listener != null) {
                        // Reports the adapter position and then closes the dialog; taps on the
                        // footer row are ignored.
                        listener.onItemClick(position);
                    }
                    dismiss();
                }
            }
        });

        // Scrolls so that one row sits above the selection: a selection of 5 scrolls to 4, while
        // -1 or 0 clamp to 0.
        int position = Math.max(0, selectedPosition - 1);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPosition(position);
        }

        // Adds the footer at the end if loading was disabled before the dialog was created.
        updateFooter();
    }

    /**
     * Creates the footer object once and keeps at most one copy of it in the adapter: it is added
     * when loading is disabled and absent, and removed otherwise. Before initViews runs, adapter
     * is null and only the footer object is created.
     */
    private void updateFooter() {
        if (footerItem == null) {
            footerItem = new DrawMixDialog.MixFooterItem();
        }
        if (adapter != null) {
            if (!loadEnabled) {
                if (adapter.indexOfItem(footerItem) < 0) {
                    adapter.addItem(footerItem);
                }
            } else {
                adapter.removeItem(footerItem);
            }
        }
    }

    private boolean canInterceptTouch() {
        // True only when refresh is off and the list cannot scroll further up, so a drag at the
        // top of the list moves the sheet instead.
        return !refreshEnabled && recyclerView.getScrollY() <= 0 && !recyclerView.canScrollVertically(-1);
    }

    /**
     * Call before the dialog is created; the reference is kept and is later read by the item
     * factory.
     */
    public void setItems(List items) {
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setSeriesTitle(String seriesTitle) {
        this.seriesTitle = seriesTitle;
    }

    public void setLatestEpisode(int latestEpisode) {
        this.latestEpisode = latestEpisode;
    }

    /**
     * Requires the dialog to have been created, since adapter is assigned in initViews; null or
     * empty lists are ignored.
     */
    public void appendItems(List items) {
        if (items != null && !items.isEmpty()) {
            adapter.addItems(items);
        }
    }

    public void insertItems(int position, List items) {
        if (items != null && !items.isEmpty()) {
            adapter.insertItems(position, items);
        }
    }

    public void setListener(DrawMixDialog.MixDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Before creation refreshLayout is null and the call does nothing; setLoading behaves the same
     * way.
     */
    public void setRefreshing(boolean refresh) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refresh);
        }
    }

    public void setLoading(boolean loading) {
        if (refreshLayout != null) {
            refreshLayout.setLoading(loading);
        }
    }

    /**
     * The flag is stored even before creation, so initViews can apply it.
     */
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        if (refreshLayout != null) {
            refreshLayout.setRefreshEnable(refreshEnabled);
        }
    }

    /**
     * Acts only on an actual change, so repeated calls with the same value do not touch the layout
     * or the footer.
     */
    public void setLoadEnabled(boolean enabled) {
        if (loadEnabled != enabled) {
            this.loadEnabled = enabled;
            if (refreshLayout != null) {
                refreshLayout.setLoadEnable(loadEnabled);
            }
            updateFooter();
        }
    }

    /**
     * onLoadMore can be called both from the refresh layout's load callback and from the list's
     * scroll listener.
     */
    public interface MixDialogListener {

        void onRefresh();

        void onLoadMore();

        void onItemClick(int position);

    }

    /**
     * Marker type for the single footer row; the same instance is looked up and removed by
     * identity in updateFooter.
     */
    public static class MixFooterItem {

    }
}
