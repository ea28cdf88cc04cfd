package app.model;

import app.sdk.shop.core.base.ApiResult;
import app.sdk.shop.core.entity.ProductData;

public class ProductListResponse extends ApiResult<ProductData> {


}
