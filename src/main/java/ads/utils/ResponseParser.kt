package ads.utils

import org.json.JSONObject

object ResponseParser {
/**
 * 从 JSONObject 中解析 code、message,index == 0 是 code，index == 1 是 message
 */
fun parseCodeAndMessage(jsonObject: JSONObject): Array<String> {
    // optString returns an empty string for a missing key, so absent fields never yield null.
    val codeStr = jsonObject.optString("code")
    val messageStr = jsonObject.optString("message")
    return arrayOf(codeStr, messageStr)
}
}
