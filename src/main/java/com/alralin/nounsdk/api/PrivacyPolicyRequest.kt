/*
 * Fetches privacy-policy settings for an app id with an HTTP GET on a background thread and
 * reports the outcome through IPrivacyRequestCallback. sentRequest builds the query, reads the
 * body with getStringFromInputStream, parses the JSON, then checks the status, the code and the
 * shape of the data in turn. Each failed check posts onFail and ends the thread. Success posts
 * onSuccess with two page URLs and a note text. Every callback goes through the main-looper
 * handler, so callback code runs on the UI thread.
 */
package com.alralin.nounsdk.api

import android.os.Handler
import android.os.Looper
import app.config.BackendSwitch
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject

class PrivacyPolicyRequest(private val appId: String, val callback: IPrivacyRequestCallback) {
    /**
     * Bound to the main looper, so callback methods run on the UI thread rather than on the worker
     * thread.
     */
    val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Reads in 1024-byte chunks until read returns -1, closes the stream, then decodes the bytes
     * with the platform default charset.
     */
    private fun getStringFromInputStream(inputStream: InputStream): String {
        val out: ByteArrayOutputStream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var len: Int = inputStream.read(buffer)
        while (len != -1) {
            out.write(buffer, 0, len)
            len = inputStream.read(buffer)
        }
        inputStream.close()
        val state: String = out.toString()
        out.close()
        return state
    }

    fun sentRequest() {
        // Each call starts a new thread and a new request; nothing is kept between calls.
        val thread = Thread {
            var connection: HttpURLConnection? = null
            try {
                // Encoding stops reserved characters in the app id from breaking the query; for
                // example, appId "a b" gives aid=a+b&req_type=privacy.
                val params =
                    URLEncoder.encode("aid", "UTF-8") + "=" + URLEncoder.encode(
                        appId, "UTF-8"
                    ) + "&" + URLEncoder.encode(
                        "req_type", "UTF-8"
                    ) + "=" + URLEncoder.encode("privacy", "UTF-8")

                val finalUrl = "${BackendSwitch.url(HOST)}$PATH?$params"
                val realUrl = URL(finalUrl)
                connection = realUrl.openConnection() as HttpURLConnection
                // Both the connect and read phases are bounded at 30 seconds.
                connection.connectTimeout = 30000
                connection.readTimeout = 30000
                connection.requestMethod = "GET"
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Charset", "UTF-8")
                connection.setRequestProperty("Accept-Charset", "UTF-8")
                connection.connect()
                //服务端响应状态
                val responseCode = connection.responseCode

                // Any status other than 200 counts as failure, and the body is not read.
                if (responseCode != HttpsURLConnection.HTTP_OK) {
                    handler.post {
                        callback.onFail()
                    }
                    connection.disconnect()
                    return@Thread
                }
                val inputStream = connection.inputStream

                val result = getStringFromInputStream(inputStream)
                val reponseJSON = JSONObject(result)
                // A 200 response still fails unless the JSON code is exactly PC0000; a missing
                // code reads as an empty string and also fails.
                if (reponseJSON.optString("code") != "PC0000") {
                    handler.post {
                        callback.onFail()
                    }
                    connection.disconnect()
                    return@Thread
                }
                val dataJSON = reponseJSON.optJSONObject("data")
                val policyObj = dataJSON?.optJSONObject("policy_config")
                val h5List = policyObj?.optJSONArray("policy_h5_list")
                // At least two entries are required because index 0 is read as the user page and
                // index 1 as the privacy page.
                if (policyObj == null || h5List == null || h5List.length() < 2) {
                    handler.post {
                        callback.onFail()
                    }
                    connection.disconnect()
                    return@Thread
                }

                val noteString = policyObj.optString("privacy_box_text")
                    .takeIf { !it.isBlank() } ?: NOTE
                // An entry that is not a JSONObject yields an empty URL, which the blank check
                // below turns into onFail.
                val userPage = h5List[0] as? JSONObject
                val userUrl = userPage?.optString("h5_url") ?: ""
                val privacyPage = h5List[1] as? JSONObject
                val privacyUrl = privacyPage?.optString("h5_url") ?: ""
                if (userUrl.isBlank() || privacyUrl.isBlank()) {
                    handler.post {
                        callback.onFail()
                    }
                    connection.disconnect()
                    return@Thread
                }
                handler.post {
                    callback.onSuccess(userUrl, privacyUrl, noteString)
                }

            } catch (e: Exception) {
                // Network errors, timeouts and malformed JSON all end here and report onFail.
                e.printStackTrace()
                handler.post {
                    callback.onFail()
                }
                return@Thread
            }
            // The success path disconnects here, while each early check return disconnects before
            // it leaves.
            connection?.disconnect()

        }
        thread.start()
    }

    companion object {
        private const val TAG = "PrivacyPolicyRequest"
        private const val HOST = "https://sp-api.sdk-vendor.example"
        private const val PATH = "/sp/api/init/boot_settings"

        private const val NOTE =
            "我们会遵循隐私政策收集、使用信息、但不会仅因同意本隐私政策而采用强制捆绑的方式收集信息。在您浏览时，为了您浏览视频以及缓存相关文件，我们会申请读取外部存储和写入外部存储权限，用于存储用户使用是产出的数据信息。为了实现服务安全及保证服务稳定，我们可能需要收集设备信息(IMEI、OAID、手机序列号、设备唯一识别码、网络类型)、日志信息及其他必要信息等其他权限，用于标识存储信息唯一性。"
    }
}
