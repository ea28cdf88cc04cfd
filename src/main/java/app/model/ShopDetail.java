/*
 * An ApiResult typed to carry a ShopData payload, adding no members.
 */
package app.model;

import app.sdk.shop.core.base.ApiResult;
import app.sdk.shop.core.entity.ShopData;

public class ShopDetail extends ApiResult<ShopData> {


}
