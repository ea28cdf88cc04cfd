package app.sdk.shop.core.entity;

/**
 * The shop API's data of one order of the user's order list, as an ApiResult carries it. Nothing reads its fields yet, so it
 * holds none.
 */
public class Order {
}
