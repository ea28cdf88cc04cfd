package app.sdk.shop.core.entity;

/**
 * The shop API's data of a banner of the shop's home page, as an ApiResult carries it. Nothing reads its fields yet, so it
 * holds none.
 */
public class Banner {
}
