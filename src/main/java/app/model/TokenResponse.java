/*
 * An ApiResult typed to carry a String payload, with no members of its own.
 */
package app.model;

import app.sdk.shop.core.base.ApiResult;

public class TokenResponse extends ApiResult<String> {
}
