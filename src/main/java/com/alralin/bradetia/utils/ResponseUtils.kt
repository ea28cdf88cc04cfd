/*
 * Reads an error code and a message from server JSON whose field names vary, trying candidate
 * fields in a fixed order.
 */
package com.alralin.bradetia.utils

import org.json.JSONObject

object ResponseUtils {
  fun getIntErrorCode(response: JSONObject): Int {
    try {
      // The order is err_no, then a "PC"-prefixed code ("PC1001" gives 1001), then ret. A bad
      // suffix such as "PCx" throws, is logged and gives -1, as does a response with none of these
      // fields.
      if (response.has("err_no")) {
        return response.optInt("err_no")
      }
      if (response.has("code")) {
        val codeStr = response.optString("code")
        if (codeStr.startsWith("PC")) {
          return codeStr.substringAfter("PC").toInt()
        }
      }
      // a "code" without the "PC" prefix falls through to "ret"
      if (response.has("ret")) {
        return response.optInt("ret")
      }
    } catch (th: Throwable) {
      BradeTiaLog.e("ResponseUtils", "getIntErrorCode2: ", th)
    }
    return -1
  }

  /**
   * The first key present wins: message, then err_tips, then msg. If none is present the result is
   * an empty string.
   */
  fun getMessage(response: JSONObject): String {
    return when {
      response.has("message") -> {
        response.optString("message")
      }

      response.has("err_tips") -> {
        response.optString("err_tips")
      }

      response.has("msg") -> {
        response.optString("msg")
      }

      else -> {
        ""
      }
    }
  }
}
