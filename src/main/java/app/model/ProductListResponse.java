/*
 * An ApiResult typed to carry a CountData payload, adding no members.
 */
package app.model;

import app.sdk.shop.core.base.ApiResult;
import dp.data.CountData;

public class ProductListResponse extends ApiResult<CountData> {


}
