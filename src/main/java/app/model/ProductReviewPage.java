/*
 * An ApiResult holding a list of AuthorInfo with paging fields; pageSize and hasMore can be read
 * back, while page is only set.
 */
package app.model;

import app.sdk.shop.core.base.ApiResult;
import app.entity.AuthorInfo;

import java.util.List;

public class ProductReviewPage extends ApiResult<List<AuthorInfo>> {

    /**
     * False until set, so an unset page reads as the last one.
     */
    private boolean hasMore;
    private int pageSize;
    private int page;

    public int getPageSize() {
        return pageSize;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isHasMore() {
        return hasMore;
    }

}
