package app.sdk.shop.core.entity;

/**
 * The shop API's data of one coupon of the user's coupon list, as an ApiResult carries it. Nothing reads its fields yet, so it
 * holds none.
 */
public class CouponItem {
}
