/*
 * An ApiResult with a FollowResult payload and a stock count.
 */
package app.model;

import app.sdk.shop.core.base.ApiResult;
import app.entity.FollowResult;

public class SkuStockResponse extends ApiResult<FollowResult> {

    private int stock;

    @Override
    public boolean isValid() {
        // Valid only when the base check passes and stock is exactly 0; a stock of 3, for example,
        // fails.
        return super.isValid() && stock == 0L;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getStock() {
        return stock;
    }

}
