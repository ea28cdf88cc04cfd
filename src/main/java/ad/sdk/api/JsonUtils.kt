/*
 * Bridges org.json objects to Gson for request bodies, and string maps to header lists for HTTP
 * calls.
 */
@file:JvmName("JsonUtils")

package ad.sdk.api

import com.bytedance.retrofit2.client.Header
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject

/**
 *  JSONObject 转 JsonObject
 */
fun JSONObject.toGsonJsonObject(): JsonObject?{
    // Round-trips through text; any parse or cast failure yields null.
    return try {
        JsonParser().parse(this.toString()) as JsonObject;
    } catch (e: Exception) {
        null;
    };
}

/**
 *  Map 转 List
 */
fun Map<String,String>.toHeaderList():List<Header>{
    val list = ArrayList<Header>(this.size);
    forEach {
        list.add(Header(it.key,it.value))
    };
    return list
}
