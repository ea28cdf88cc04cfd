package ui.favorite;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.core.business.buhomepage.viewmodel.DPHomePageViewModel;
import com.bytedance.sdk.dp.core.business.view.loading.DPDmtLoadingLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.BaseViewModelFragment;
import app.entity.Drama;
import app.exposure.ExposureHelper;

/**
 * The dramas the viewer watched, newest first, from the content SDK's history; each one shown
 * long enough is logged as a history show.
 */
public class DramaHistoryFragment extends BaseViewModelFragment<DPHomePageViewModel, DPWidgetUserProfileParam> {
    private static final int PAGE_SIZE = 20;

    private final boolean preview;
    private final String source;
    private boolean skipInitialLoad;
    private RecyclerView recyclerView;
    private DPDmtLoadingLayout loadingLayout;
    private FrameLayout errorLayout;
    private final HistoryAdapter adapter = new HistoryAdapter();
    private final ExposureHelper exposureHelper = new ExposureHelper();

    public DramaHistoryFragment(boolean preview, String source) {
        this.preview = preview;
        this.source = source;
    }

    public DramaHistoryFragment() {
        this(false, null);
    }

    /**
     * The page is then only loaded when the user opens it, not logged as entered.
     */
    public void markSkipInitialLoad() {
        skipInitialLoad = true;
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_frag_basic_recycler_view;
    }

    @Override
    public void initView(View root) {
        recyclerView = (RecyclerView) findView(R.id.ttdp_favorite_video_recycler_view);
        loadingLayout = (DPDmtLoadingLayout) findView(R.id.ttdp_loading_layout);
        errorLayout = (FrameLayout) findView(R.id.ttdp_network_error_hint);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recyclerView.setAdapter(adapter);
        exposureHelper.attach(recyclerView, new ExposureHelper.Listener() {
            @Override
            public void onItemShown(Object item, long durationMs, long maxDurationMs) {
                if (item instanceof DPDrama && param != null && param.mDramaDetailConfig != null) {
                    Drama drama = new Drama();
                    drama.id = ((DPDrama) item).id;
                    UserProfileEventLog.logDramaHistoryShow(param, drama, durationMs, maxDurationMs, extraMap);
                }
            }
        });
    }

    @Override
    public void initData() {
        if (!skipInitialLoad) {
            UserProfileEventLog.logEnterPage(param, TextUtils.equals(source, "fromDrawFragment"), "my_history", extraMap);
        }
        load();
    }

    @Override
    public void onFragmentResume() {
        exposureHelper.resume();
    }

    @Override
    public void onFragmentPause() {
        exposureHelper.pause();
    }

    private void load() {
        IDPWidgetFactory factory = DPSdk.factory();
        if (factory == null) {
            errorLayout.setVisibility(View.VISIBLE);
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        factory.getDramaHistory(1, PAGE_SIZE, new IDPWidgetFactory.DramaCallback() {
            @Override
            public void onError(int code, String msg) {
                loadingLayout.setVisibility(View.INVISIBLE);
                if (adapter.getItemCount() == 0) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(List<DPDrama> dramas, Map<String, Object> info) {
                loadingLayout.setVisibility(View.INVISIBLE);
                errorLayout.setVisibility(View.GONE);
                adapter.set(dramas);
            }
        });
    }

    private static class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExposureHelper.ItemSource {
        private final List<DPDrama> dramas = new ArrayList<>();

        void set(List<DPDrama> list) {
            dramas.clear();
            if (list != null) {
                dramas.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return position >= 0 && position < dramas.size() ? dramas.get(position) : null;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ttdp_item_drama_history, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DPDrama drama = dramas.get(position);
            ((TextView) holder.itemView.findViewById(R.id.ttdp_drama_history_title)).setText(drama.title);
            ((TextView) holder.itemView.findViewById(R.id.ttdp_drama_history_progress))
                    .setText("看到第" + drama.index + "集 / 共" + drama.total + "集");
        }

        @Override
        public int getItemCount() {
            return dramas.size();
        }
    }
}
