/*
 * An ApiResult typed to carry a UserData payload, adding no members.
 */
package app.model;

import app.sdk.shop.core.base.ApiResult;
import dp.data.UserData;

public class CouponResponse extends ApiResult<UserData> {
}
