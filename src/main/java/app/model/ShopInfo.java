/*
 * An ApiResult with no typed payload that carries a shop's description, id and name through plain
 * accessors.
 */
package app.model;

import app.sdk.shop.core.base.ApiResult;

public class ShopInfo extends ApiResult<Object> {

    private String desc;
    /**
     * Boxed Long, so getShopId returns null until setShopId is called, and unboxing that null
     * would throw.
     */
    private Long shopId;
    private String name;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
