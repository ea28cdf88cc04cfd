/*
 * An ApiResult typed to carry a raw JSONObject payload, adding no members.
 */
package app.model;

import app.sdk.shop.core.base.ApiResult;

import org.json.JSONObject;

public class ConfigResponse extends ApiResult<JSONObject> {
}
