package app.sdk.shop.core.entity;

/**
 * The shop API's data of a shop's detail page, as an ApiResult carries it. Nothing reads its fields yet, so it
 * holds none.
 */
public class ShopData {
}
