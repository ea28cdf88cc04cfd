/*
 * Runs a paged drama search and publishes the outcome to observers through LiveData. searchDramas
 * sets a busy flag and shows progress, then calls the search API for the current page with a page
 * size of 20. The callback publishes either a SUCCESS resource holding the returned list and its
 * enabled flag, or a FAILED resource with null data. In both cases it then hides progress and
 * clears the flag. The page counter persists across calls and advances only after a success, so
 * repeated calls without a reset fetch successive pages.
 */
package com.bytedance.sdk.dp.core.business.budrama;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.bytedance.sdk.dp.core.business.base.BaseViewModel;

import app.util2.Logger2;
import app.model.BannerListResponse;
import dp.api.request.DramaApi;
import app.entity.Drama;
import app.net.NewsLoadCallback;

import java.util.List;

public class DPDramaSearchViewModel extends BaseViewModel {
    private final MutableLiveData<BaseViewModel.Resource<List<Drama>>> resultLiveData = new MutableLiveData<>();
    /**
     * Next page to request; starts at 1. A failed request leaves it unchanged, so the next call
     * retries the same page.
     */
    private int page = 1;
    private boolean loading = false;

    public LiveData<BaseViewModel.Resource<List<Drama>>> getSearchResults() {
        return this.resultLiveData;
    }

    public void searchDramas(String query, boolean isSearchByEpisode, boolean resetPage) {
        // While a request is in flight, further calls are dropped, not queued; both callbacks
        // clear the flag.
        if (this.loading) {
            return;
        }
        this.loading = true;
        dispatch(this.loadingStatus, new BaseViewModel.Resource<>(BaseViewModel.ProgressState.SHOW_PROGRESS));
        // The reset sits after the busy check, so a reset requested during a load is lost along
        // with the rest of that call.
        if (resetPage) {
            this.page = 1;
        }
        DramaApi.searchDrama("common", query, isSearchByEpisode, this.page, 20, new NewsLoadCallback<BannerListResponse>() {
            @Override
            public void onError(int code, String msg, @Nullable BannerListResponse data) {
                BaseViewModel.Resource<List<Drama>> resource = new BaseViewModel.Resource<>(null);
                resource.setResult(BaseViewModel.ResultCode.FAILED);
                Logger2.warn("DPDramaSearchViewModel", "onApiFailure: msg = " + msg + "code = " + code);
                DPDramaSearchViewModel.this.dispatch(DPDramaSearchViewModel.this.resultLiveData, resource);
                DPDramaSearchViewModel.this.dispatch(DPDramaSearchViewModel.this.loadingStatus, new BaseViewModel.Resource<>(BaseViewModel.ProgressState.DISMISS_PROGRESS));
                DPDramaSearchViewModel.this.loading = false;
            }

            @Override
            public void onSuccess(BannerListResponse response) {
                List<Drama> ixdaTraDrama = response.getDramaList();
                BaseViewModel.Resource<List<Drama>> resource = new BaseViewModel.Resource<>(ixdaTraDrama);
                resource.setResult(BaseViewModel.ResultCode.SUCCESS);
                resource.setEnabled(response.isEnabled());
                DPDramaSearchViewModel.this.dispatch(DPDramaSearchViewModel.this.resultLiveData, resource);
                DPDramaSearchViewModel.this.dispatch(DPDramaSearchViewModel.this.loadingStatus, new BaseViewModel.Resource<>(BaseViewModel.ProgressState.DISMISS_PROGRESS));
                DPDramaSearchViewModel.this.loading = false;
                DPDramaSearchViewModel.this.page++;
            }
        });
    }
}
