/*
 * Stand-in for the content SDK's drama widgets (the draw feed, the drama history page and the drama
 * search page), which can't be had: a plain list of the dramas the factory loads, one row each (title and
 * episodes); a tap opens the drama through the detail config's enter delegate. A draw feed given a top
 * drama loads it through the factory's requestDrama and plays it first, ahead of the recommended ones.
 * The search page puts a search box over the list and searches through DPDramaSearchViewModel.
 */
package com.bytedance.sdk.dp.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.arch.lifecycle.Observer;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPDramaDetailConfig;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetDramaSearchParams;
import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.IDPListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.core.business.base.BaseViewModel;
import com.bytedance.sdk.dp.core.business.budrama.DPDramaSearchViewModel;

import app.entity.Drama;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DPDramaListFragment extends Fragment implements IDPWidget {
    private static final int PAGE_SIZE = 20;

    private IDPWidgetFactory factory;
    private boolean history;
    private DPDramaSearchViewModel searchModel;
    private Observer<BaseViewModel.Resource<List<Drama>>> searchObserver;
    private DPDramaDetailConfig detailConfig;
    private IDPListener listener;
    private long topDramaId = -1;
    private final List<DPDrama> top = new ArrayList<>();
    private final List<DPDrama> dramas = new ArrayList<>();
    private final Adapter adapter = new Adapter();

    static DPDramaListFragment forDraw(IDPWidgetFactory factory, DPWidgetDrawParams params) {
        DPDramaListFragment f = new DPDramaListFragment();
        f.factory = factory;
        f.detailConfig = params == null ? null : params.mDramaDetailConfig;
        f.listener = params == null ? null : params.mListener;
        f.topDramaId = params == null ? -1 : params.mTopDramaId;
        return f;
    }

    static DPDramaListFragment forHistory(IDPWidgetFactory factory, DPWidgetUserProfileParam params) {
        DPDramaListFragment f = new DPDramaListFragment();
        f.factory = factory;
        f.history = true;
        f.detailConfig = params == null ? null : params.mDramaDetailConfig;
        f.listener = params == null ? null : params.mListener;
        return f;
    }

    /** The search page: the dramas the factory recommends, opened through the search's detail config. */
    static DPDramaListFragment forSearch(IDPWidgetFactory factory, DPWidgetDramaSearchParams params) {
        DPDramaListFragment f = new DPDramaListFragment();
        f.factory = factory;
        f.detailConfig = params == null ? null : params.mDetailConfig;
        f.searchModel = new DPDramaSearchViewModel();
        return f;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        if (searchModel == null) {
            return list;
        }
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        final EditText box = new EditText(inflater.getContext());
        box.setSingleLine(true);
        box.setHint("搜索短剧");
        box.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                searchModel.searchDramas(v.getText().toString(), false, true);
                return true;
            }
        });
        page.addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        page.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        searchObserver = new Observer<BaseViewModel.Resource<List<Drama>>>() {
            @Override
            public void onChanged(@Nullable BaseViewModel.Resource<List<Drama>> result) {
                showSearchResult(result);
            }
        };
        searchModel.getSearchResults().observeForever(searchObserver);
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (searchObserver != null) {
            searchModel.getSearchResults().removeObserver(searchObserver);
        }
    }

    /** A search page shows the found dramas (none on a failed search). */
    private void showSearchResult(BaseViewModel.Resource<List<Drama>> result) {
        dramas.clear();
        if (result != null && result.getData() != null) {
            for (Drama d : result.getData()) {
                DPDrama drama = new DPDrama();
                drama.id = d.id;
                drama.title = d.title;
                drama.total = d.total;
                drama.type = d.type;
                drama.index = 1;
                dramas.add(drama);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load();
    }

    private void load() {
        if (factory == null || searchModel != null) {
            return;
        }
        if (listener != null) {
            listener.onDPRequestStart(null);
        }
        IDPWidgetFactory.DramaCallback callback = new IDPWidgetFactory.DramaCallback() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onDPRequestFail(code, msg, null);
                }
            }

            @Override
            public void onSuccess(List<DPDrama> list, Map<String, Object> info) {
                dramas.clear();
                dramas.addAll(top);
                for (int i = 0; list != null && i < list.size(); i++) {
                    if (list.get(i).id != topDramaId) {
                        dramas.add(list.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    List<Map<String, Object>> maps = new ArrayList<>();
                    for (DPDrama d : dramas) {
                        Map<String, Object> m = new HashMap<>();
                        m.put("drama_id", d.id);
                        m.put("title", d.title);
                        maps.add(m);
                    }
                    listener.onDPRequestSuccess(maps);
                }
            }
        };
        if (history) {
            factory.getDramaHistory(1, PAGE_SIZE, callback);
        } else if (topDramaId > 0) {
            loadTop(callback);
        } else {
            factory.requestAllDramaByRecommend(1, PAGE_SIZE, callback);
        }
    }

    /** The top drama first (requestDrama), then the recommended ones after it. */
    private void loadTop(final IDPWidgetFactory.DramaCallback then) {
        factory.requestDrama(Collections.singletonList(topDramaId), new IDPWidgetFactory.DramaCallback() {
            @Override
            public void onError(int code, String msg) {
                then.onError(code, msg);
            }

            @Override
            public void onSuccess(List<DPDrama> list, Map<String, Object> info) {
                top.clear();
                if (list != null) {
                    top.addAll(list);
                }
                factory.requestAllDramaByRecommend(1, PAGE_SIZE, then);
            }
        });
    }

    private void open(Context context, DPDrama drama) {
        if (detailConfig != null && detailConfig.mEnterDelegate != null) {
            detailConfig.mEnterDelegate.onEnter(context, drama, history ? 1 : 0);
        }
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, parent.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            row.setTextColor(Color.BLACK);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final DPDrama drama = dramas.get(position);
            ((TextView) holder.itemView).setText(drama.title + "  ·  " + drama.index + "/" + drama.total);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(v.getContext(), drama);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dramas.size();
        }
    }
}
