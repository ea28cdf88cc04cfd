/*
 * Defines a contract that turns a JSONObject into a value, which may be null; a JSONException is
 * passed to the caller.
 */
package app.reward.task

import org.json.JSONException
import org.json.JSONObject

/**
 * 将 JSONObject 解析为对象，可返回 null
 */
interface RequestParser<T> {
    @Throws(JSONException::class)
    fun parse(json: JSONObject): T?
}
