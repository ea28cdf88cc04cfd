package app.sdk.shop.core.entity;

/**
 * The shop API's data of the coupon a product page offers, as an ApiResult carries it. Nothing reads its fields yet, so it
 * holds none.
 */
public class CouponInfo {
}
