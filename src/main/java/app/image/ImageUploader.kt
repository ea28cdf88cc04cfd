package app.image

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import app.bridge.AdSession
import app.bridge.BridgeResult
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Uploads a page's photo: the file is compressed, signed with the page's public key
 * ([MediaPicker.RequestSigner]) and posted with the page's headers and params; the server's answer
 * goes back to the page.
 */
object ImageUploader {
    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun upload(
        filePath: String,
        session: AdSession,
        compressLimit: Int,
        publicKey: String,
        header: String?,
        params: String?,
        url: String
    ) {
        Thread {
            val result = try {
                send(filePath, compressLimit, publicKey, header, params, url)
            } catch (e: Exception) {
                BridgeResult.failure(e.message ?: "upload failed")
            }
            mainHandler.post { session.sendResult(result) }
        }.start()
    }

    private fun send(
        filePath: String,
        compressLimit: Int,
        publicKey: String,
        header: String?,
        params: String?,
        url: String
    ): BridgeResult {
        val bitmap = BitmapFactory.decodeFile(filePath) ?: return BridgeResult.failure("invalid image")
        // compress_limit is in KB; 0 or no value means no limit.
        val maxSize = if (compressLimit in 1 until Int.MAX_VALUE / 1024) compressLimit * 1024 else Int.MAX_VALUE
        val bytes = ImageCompressor.compressBitmap(bitmap, maxSize, bitmap.width)
        val encoded = MediaPicker.RequestSigner.encrypt(bytes, publicKey)
            ?: return BridgeResult.failure("encrypt failed")
        val body = if (params.isNullOrEmpty()) JSONObject() else JSONObject(params)
        body.put("image", encoded)
        val builder = Request.Builder().url(url)
            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
        if (!header.isNullOrEmpty()) {
            val headers = JSONObject(header)
            headers.keys().forEach { builder.header(it, headers.optString(it)) }
        }
        client.newCall(builder.build()).execute().use { response ->
            val text = response.body()?.string() ?: ""
            if (!response.isSuccessful) {
                return BridgeResult.failure("http " + response.code()).setCode(response.code())
            }
            val data = JSONObject()
            data.put("status_code", response.code())
            data.put("response", text)
            return BridgeResult.success(data)
        }
    }
}
