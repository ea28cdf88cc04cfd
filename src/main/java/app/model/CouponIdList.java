/*
 * Collects Long ids one at a time on an ApiResult, with page and size fields that are only set.
 */
package app.model;

import app.sdk.shop.core.base.ApiResult;

import java.util.ArrayList;
import java.util.List;

public class CouponIdList extends ApiResult<Object> {

    private int page;
    private List<Long> ids;
    private int size;

    public void setPage(int page) {
        this.page = page;
    }

    public void addId(Long id) {
        // Created on the first add, so it stays null until then; duplicate ids are all kept.
        if (this.ids == null) {
            this.ids = new ArrayList<Long>();
        }
        this.ids.add(id);
    }

    public void setSize(int size) {
        this.size = size;
    }
}
