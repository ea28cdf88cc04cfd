/*
 * A raw ApiResult for a page of FavoriteItem entries with cursor paging. It holds total, count, a
 * hasMore flag, the next cursor and the unparsed JSON array. getData routes through getItems, so
 * callers of either method never get null.
 */
package app.model;

import app.sdk.shop.core.base.ApiResult;
import app.entity.FavoriteItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ShopOrderList extends ApiResult {

    private int total;
    private int count;
    /**
     * Starts true, so until setHasMore runs, readers assume another page exists.
     */
    private boolean hasMore = true;
    private String nextCursor;
    private JSONArray rawItems;

    @Override
    public Object getData() {
        return getItems();
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public void setRawItems(JSONArray rawItems) {
        this.rawItems = rawItems;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public List<FavoriteItem> getItems() {
        // Calls the inherited getData and not the override above, so the two methods do not loop.
        // The cast checks only that the payload is a List; element types are checked when elements
        // are read.
        List<FavoriteItem> list = (List<FavoriteItem>) super.getData();
        // A null payload becomes a fresh empty list on each call, so additions to that list are
        // not kept.
        return list == null ? new ArrayList<>() : list;
    }

    public JSONArray getRawItems() {
        return rawItems;
    }

    public int getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }
}
