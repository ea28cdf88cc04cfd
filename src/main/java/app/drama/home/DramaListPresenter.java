/*
 * Loads a drama's episodes in batches through AdLoader and reports each result to the view and to
 * the detail config's optional listener. The setters must provide params, drama and request source
 * first, since page loads read drama.id. loadDramas fetches around a given page, before the loaded
 * range or after it, while loadFromCursor fetches the batch after the saved cursor. minIndex and
 * maxIndex track the loaded episode range, totalCount bounds it, and the loading flag drops calls
 * made while a request is in flight.
 */
package app.drama.home;

import android.support.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetDramaDetailParams;

import app.drama.base.BasePresenterImpl;
import app.entity.Drama;
import app.entity.DramaEpisode;
import app.model.CategoryListResponse;
import app.sdk.shop.core.base.ApiResult;
import dp.api.result.ErrorMessages;
import app.net.NewsLoadCallback;
import i.g.a.c.network2.AdLoader;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 剧集列表数据请求的Presenter实现类
 */
public class DramaListPresenter extends BasePresenterImpl<DramaListContract.DramaListView> implements DramaListContract.DramaPresenterContract {
    /**
     * While null, both load methods return at once and no listener is told anything.
     */
    private DPWidgetDramaDetailParams params;
    private Drama drama;
    private String requestSource;
    private String groupId;
    private String bookId;
    /**
     * Set before each request and cleared in both callbacks; while true, both load methods return
     * without requesting.
     */
    private boolean loading = false;
    /**
     * Indices of the first and last loaded episodes; both stay 0 until a load returns episodes.
     */
    private int minIndex = 0;
    private int maxIndex = 0;
    /**
     * Starts at Integer.MAX_VALUE so hasMore is true before the first successful load.
     */
    private int totalCount = Integer.MAX_VALUE;
    /**
     * Cursor from the last loaded episode, whether it came from a page load or a cursor load.
     */
    private long cursor = -1;

    /**
     * Reports a failure to the listener, adding the response's request id under req_id only when a
     * response came with the error.
     */
    private void notifyRequestFail(int code, String errorMessage, ApiResult result) {
        if (params != null && params.mDetailConfig.mListener != null) {
            if (result == null) {
                params.mDetailConfig.mListener.onDPRequestFail(code, errorMessage, null);
                Logger2.debug("DrawPresenter", "onDPRequestFail: code = " + code + ", msg = " + errorMessage);
                return;
            }
            // This local map shadows the field, which is why the listener is reached through
            // this.params on the next line.
            Map<String, Object> params = new HashMap<>();
            params.put("req_id", result.getRequestId());
            this.params.mDetailConfig.mListener.onDPRequestFail(code, errorMessage, params);
            Logger2.debug("DrawPresenter", "onDPRequestFail: code = " + code + ", msg = " + errorMessage + ", map = " + params);
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyResult(ApiResult result) {
        if (params != null && params.mDetailConfig.mListener != null) {
            if (result == null) {
                params.mDetailConfig.mListener.onDPRequestFail(-3, ErrorMessages.getMessage(-3), null);
                Logger2.debug("DrawPresenter", "onDPRequestFail: code = -3, msg = " + ErrorMessages.getMessage(-3));
                return;
            }
            List<DramaEpisode> resultList = null;
            try {
                resultList = (List<DramaEpisode>) result.getData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resultList == null || resultList.isEmpty()) {
                params.mDetailConfig.mListener.onDPRequestFail(-3, ErrorMessages.getMessage(-3), null);
                Logger2.debug("DrawPresenter", "onDPRequestFail: code = -3, msg = " + ErrorMessages.getMessage(-3));
                return;
            }
            List<Map<String, Object>> paramsList = new ArrayList<>();
            for (DramaEpisode e : resultList) {
                Map<String, Object> map = EpisodeCounter.toParamsMap(e, drama);
                map.put("req_id", result.getRequestId());
                paramsList.add(map);
            }
            params.mDetailConfig.mListener.onDPRequestSuccess(paramsList);
            for (int i = 0; i < paramsList.size(); i++) {
                Logger2.debug("DrawPresenter", "onDPRequestSuccess i = " + i + ", map = " + paramsList.get(i).toString());
            }
        }
    }

    /**
     * Chooses a start index and batch size by direction: isAtBegin centres on page, isAtEnd
     * continues after maxIndex, and neither fetches up to 20 episodes just before minIndex.
     */
    private void loadDramas(boolean isAtBegin, boolean isAtEnd, int page, boolean isNetworkBack) {
        if (view == null) {
            return;
        }
        if (params == null) {
            return;
        }
        if (loading) {
            return;
        }
        int currentPage, adjustPageSize;
        if (isAtBegin) {
            // Example: page 25 starts at 15 and asks for 20 episodes; page 5 clamps the start to
            // 1.
            currentPage = Math.max(page - 10, 1);
            adjustPageSize = 20;
        } else if (!isAtEnd) {
            // Example: minIndex 30 gives start 10 and size 20, minIndex 8 gives start 1 and size
            // 7, and minIndex 1 or 0 gives size 0 or less, so the view gets an empty result and no
            // request is made.
            currentPage = Math.max(minIndex - 20, 1);
            adjustPageSize = Math.min(minIndex - currentPage, 20);
            if (adjustPageSize <= 0) {
                view.onLoadResult(0, false, false, null, false, null);
                return;
            }
        } else {
            // Starts at the episode after the last loaded one, or at 1 when nothing is loaded yet.
            currentPage = Math.max(maxIndex + 1, 1);
            adjustPageSize = 20;
        }
        loading = true;
        if (params != null && params.mDetailConfig.mListener != null) {
            params.mDetailConfig.mListener.onDPRequestStart(null);
            Logger2.debug("DrawPresenter", "onDPRequestStart");
        }
        AdLoader.getInstance().loadCategoryList(requestSource, drama.id, currentPage, adjustPageSize, new NewsLoadCallback<CategoryListResponse>() {
            @Override
            public void onError(int errorCode, String errorMessage, @Nullable CategoryListResponse data) {
                // loading is cleared before the view is called, so a retry started from
                // onLoadResult is not dropped.
                loading = false;
                if (view != null) {
                    view.onLoadResult(errorCode, isAtBegin, isAtEnd, null, false, null);
                }
                notifyRequestFail(errorCode, errorMessage, data);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(CategoryListResponse result) {
                loading = false;
                List<DramaEpisode> list = (List<DramaEpisode>) result.getData();
                // A null or empty list leaves range and cursor unchanged but still goes to the
                // view, and notifyResult then reports it as failure -3.
                if (list != null && !list.isEmpty()) {
                    DramaEpisode last = list.get(list.size() - 1);
                    DramaEpisode first = list.get(0);
                    drama = first.getDrama();
                    totalCount = first.getDrama().total;
                    // A centred load replaces the range, while backward and forward loads widen
                    // it; for example range 11 to 30 plus a forward batch 31 to 50 becomes 11 to
                    // 50.
                    if (isAtBegin) {
                        minIndex = first.getIndex();
                        maxIndex = last.getIndex();
                    } else {
                        // minIndex at 0 or below means no range yet, so the batch's first index is
                        // taken as is rather than through Math.min.
                        if (minIndex <= 0) {
                            minIndex = first.getIndex();
                        } else {
                            minIndex = Math.min(first.getIndex(), minIndex);
                        }
                        maxIndex = Math.max(last.getIndex(), maxIndex);
                    }
                    cursor = last.getCursor();
                }
                if (view != null) {
                    view.onLoadResult(0, isAtBegin, isAtEnd, list, false, drama);
                }
                notifyResult(result);
            }
        });
    }


    public void setParams(DPWidgetDramaDetailParams params) {
        this.params = params;
    }

    public void setDrama(Drama drama) {
        this.drama = drama;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setRequestSource(String requestSource) {
        this.requestSource = requestSource;
    }

    public void refresh() {
        // Takes the backward branch, so it fetches the episodes before minIndex rather than
        // reloading the current range.
        loadDramas(false, false, 0, false);
    }

    public boolean hasMore() {
        // True until the last loaded index reaches the drama's total episode count.
        return maxIndex < totalCount;
    }

    public boolean hasPreviousPage() {
        return minIndex > 1;
    }

    public void loadNextPage(boolean donotLoadFromCursor) {
        // Once every episode up to the total is loaded and the config enables infinite scroll,
        // continues by cursor; passing true forces a normal forward page load instead.
        if (maxIndex == totalCount && !donotLoadFromCursor && params.mDetailConfig.mInfiniteScrollEnabled) {
            loadFromCursor();
        } else {
            loadDramas(false, true, 0, donotLoadFromCursor);
        }
    }

    public void loadPrevious(int page) {
        // The batch starts up to 10 episodes before page and replaces the loaded range.
        loadDramas(true, false, page, false);
    }

    /**
     * Requests 20 episodes starting at 1, passing the saved cursor where page loads pass the drama
     * id; results are reported as a previous-page load that tells the view to clear its list.
     */
    public void loadFromCursor() {
        if (view == null) {
            return;
        }
        if (params == null) {
            return;
        }
        if (loading) {
            return;
        }

        loading = true;
        if (params != null && params.mDetailConfig.mListener != null) {
            params.mDetailConfig.mListener.onDPRequestStart(null);
            Logger2.debug("DrawPresenter", "onDPRequestStart");
        }
        AdLoader.getInstance().loadCategoryList(requestSource, cursor, 1, 20, new NewsLoadCallback<CategoryListResponse>() {
            @Override
            public void onError(int errorCode, String errorMessage, @Nullable CategoryListResponse data) {
                loading = false;
                if (view != null) {
                    view.onLoadResult(errorCode, true, false, null, false, null);
                }
                notifyRequestFail(errorCode, errorMessage, data);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(CategoryListResponse result) {
                loading = false;
                List<DramaEpisode> list = (List<DramaEpisode>) result.getData();
                if (list != null && !list.isEmpty()) {
                    DramaEpisode last = list.get(list.size() - 1);
                    DramaEpisode first = list.get(0);
                    // A cursor batch can start at any index, so the range is replaced rather than
                    // widened.
                    minIndex = first.getIndex();
                    maxIndex = last.getIndex();
                    drama = first.getDrama();
                    totalCount = first.getDrama().total;
                    // Keeps the last episode's cursor so the next cursor load can move on.
                    cursor = last.getCursor();
                }
                if (view != null) {
                    view.onLoadResult(0, true, false, list, true, drama);
                }
                notifyResult(result);
            }
        });
    }

}
