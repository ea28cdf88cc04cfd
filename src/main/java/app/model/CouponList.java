/*
 * An ApiResult typed to carry a list of CouponItem, with no members.
 */
package app.model;

import app.sdk.shop.core.base.ApiResult;
import app.sdk.shop.core.entity.CouponItem;

import java.util.List;

public class CouponList extends ApiResult<List<CouponItem>> {
}
