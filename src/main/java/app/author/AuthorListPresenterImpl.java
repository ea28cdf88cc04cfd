/*
 * Drives the author page's two paging chains and reports their results to the attached view.
 * fetchPage pages the author's video list by cursor, guarded by loading and hasMoreData, and
 * delivers through onPostCount, onHasMore and onVideosLoaded. loadMore pages a second list by
 * offset in batches of 20, guarded by loadingMore and canLoad, and delivers through onMixLoaded.
 * The setters fill the request fields and must run before the first request. Each chain keeps its
 * own flags, so both requests can be in flight together, and the view is null-checked in every
 * callback.
 */
package app.author;

import android.support.annotation.Nullable;

import app.net.NewsLoadCallback;
import app.entity.AuthorInfo;
import app.entity.FavoriteItem;
import i.g.a.c.network2.AdLoader;
import app.model.OrderListResponse;
import app.model.ShopOrderList;
import dp.api.request.RequestOptions;
import base.mvp.BasePresenterImpl;

import java.util.List;
import java.util.Map;

public class AuthorListPresenterImpl extends BasePresenterImpl<AuthorContract.AuthorListView> implements AuthorContract.AuthorListPresenter {
    private Map<String, Object> extraParams;
    private String channel;
    private String categoryId;
    private String sourceId;
    private FavoriteItem authorInfo;
    private AuthorInfo mixInfo;

    /**
     * initialLoad stays true until the first successful page, so requests sent after failures
     * still go out as "open". pageCursor starts at 1 and then follows the cursor of the last item
     * received.
     */
    private boolean initialLoad = true;
    private long pageCursor = 1;
    private boolean loading;
    private boolean refreshing;
    private boolean hasMoreData = true;

    /**
     * State of the loadMore chain, kept separate from the fetchPage flags above; offset is the
     * value sent with the next request.
     */
    private int offset = 0;
    private int itemCount = 0;
    private boolean canLoad = true;
    private boolean loadingMore;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void fetchPage() {
        // No request goes out after the server reports no more data, or while one is pending, so
        // callers can repeat the call freely.
        if (!hasMoreData)
            return;
        if (loading)
            return;
        loading = true;
        String description = initialLoad ? "open" : "loadmore";
        // The start index prefers the FavoriteItem from setAuthorInfo, then the mixInfo, else 0.
        // The cursor is clamped at 0, so a cursor of -1 is sent as 0.
        AdLoader.getInstance().loadShopOrderList(new NewsLoadCallback<ShopOrderList>() {
                       @Override
                       public void onError(int statusCode, String message, @Nullable ShopOrderList topThreads) {
                           // hasMoreData and the cursor stay unchanged on error, so the next
                           // fetchPage retries the same page.
                           loading = false;
                           if (view != null) {
                               view.onVideosLoaded(statusCode, null);
                           }
                       }

                       @Override
                       public void onSuccess(ShopOrderList list) {
                           // Flags are cleared before the view check, so a view detached
                           // mid-request does not block later fetches. In that case the cursor and
                           // hasMoreData are left as they were.
                           initialLoad = false;
                           loading = false;
                           if (list == null) {
                               if (view != null) {
                                   // -3 reports a successful response with no body to the view.
                                   view.onVideosLoaded(-3, null);
                               }
                               return;
                           }
                           if (view == null)
                               return;
                           view.onPostCount(list.getTotal());
                           if (!list.getItems().isEmpty()) {
                               // The last item's cursor becomes the next request's start time,
                               // e.g. a page ending with cursor 5000 makes the next fetch start at
                               // 5000.
                               FavoriteItem item = (FavoriteItem) list.getItems().get(list.getItems().size() - 1);
                               if (item != null)
                                   pageCursor = item.getCursor();
                           }
                           hasMoreData = list.isHasMore();
                           view.onHasMore(hasMoreData);
                           view.onVideosLoaded(0, list.getItems());
                       }
                   }, RequestOptions.create().setDescription(description).
                        setAuthor(channel).setCoverUrl(categoryId).setExtraText(sourceId)
                        .setShowTitle(true).setStartIndex(authorInfo != null ? authorInfo.getStartIndex() : mixInfo != null ? mixInfo.getStartIndex() : 0).setStartTime(Math.max(pageCursor, 0)),
                extraParams);
    }

    @Override
    public void refresh() {
        // Sets the refreshing guard; a call while it is set returns at once.
        if (refreshing)
            return;
        refreshing = true;
    }

    @Override
    public void attachView(AuthorContract.AuthorListView view) {
        super.attachView(view);
    }


    public void setMixInfo(AuthorInfo info) {
        this.mixInfo = info;
    }

    public void setAuthorInfo(FavoriteItem info) {
        this.authorInfo = info;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public void loadMore() {
        // Nothing is requested without an attached view, after the last page reported no more
        // data, or while a request is pending.
        if (view == null) {
            return;
        }
        if (!canLoad) {
            return;
        }

        if (loadingMore)
            return;

        loadingMore = true;

        AdLoader.getInstance().loadOrderList(sourceId, offset, 20, new NewsLoadCallback<OrderListResponse>() {
            @Override
            public void onError(int code, String msg, @Nullable OrderListResponse response
            ) {
                loadingMore = false;
                if (view != null) {
                    view.onMixLoaded(code, null);
                }
                // canLoad is reopened on error, so the next loadMore can retry from the same
                // offset.
                canLoad = true;
            }

            @Override
            public void onSuccess(OrderListResponse response) {
                loadingMore = false;
                // The next offset comes from the response's page size. canLoad comes from its
                // hasMore flag, which ends the chain once it is false.
                offset = response.getPageSize();
                itemCount = response.getTotal();
                canLoad = response.isHasMore();
                if (view != null) {
                    // Raw cast: the response data goes to the view unchecked as a plain List.
                    view.onMixLoaded(0, (List) response.getData());
                }
            }
        });
    }
}
