/*
 * An ApiResult holding a page of FavoriteItem entries plus paging fields. Only the finished flag
 * can be read back; page and limit are only ever set.
 */
package app.model;

import app.sdk.shop.core.base.ApiResult;
import app.entity.FavoriteItem;

import java.util.List;

public class CartListResponse extends ApiResult<List<FavoriteItem>> {

    private int page;
    private boolean finished;
    private int limit;

    public void setPage(int page) {
        this.page = page;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
