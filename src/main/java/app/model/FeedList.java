/*
 * An ApiResult holding a list of FavoriteItem with paging data; size and hasMore can be read back,
 * while offset is only set.
 */
package app.model;

import app.sdk.shop.core.base.ApiResult;
import app.entity.FavoriteItem;

import java.util.List;

public class FeedList extends ApiResult<List<FavoriteItem>> {
    private int size;
    /**
     * False until setHasMore runs, so an unset answer reads as the last page.
     */
    private boolean hasMore;
    private int offset;

    public int getSize() {
        return size;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
