package app.model;

import app.sdk.shop.core.base.ApiResult;
import app.sdk.shop.core.entity.CouponInfo;

public class CouponResponse extends ApiResult<CouponInfo> {
}
