/*
 * An ApiResult whose payload is a list of MixInfo, with total, hasMore and pageSize paging fields
 * that have plain getters and setters.
 */
package app.model;

import app.sdk.shop.core.base.ApiResult;
import app.entity.MixInfo;

import java.util.List;

public class OrderListResponse extends ApiResult<List<MixInfo>> {

    private int total;
    /**
     * False until setHasMore runs, so an unset page reads as the last one.
     */
    private boolean hasMore;
    private int pageSize;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
