package app.image

import android.graphics.BitmapFactory
import android.util.Base64
import app.bridge.AdSession
import app.bridge.BridgeResult
import org.json.JSONObject
import java.io.File

/** Hands the chosen photo or video back to the page that asked for it. */
object MediaResultSender {

    /**
     * The photo's path and its JPEG in base64, compressed under [compressSize] KB when that is
     * above 0; an image that does not decode is refused.
     */
    fun sendImage(session: AdSession, path: String, compressSize: Int, decodable: Boolean) {
        val bitmap = if (decodable) BitmapFactory.decodeFile(path) else null
        if (bitmap == null) {
            session.sendResult(BridgeResult.failure("invalid image").setCode(-1))
            return
        }
        val bytes = if (compressSize > 0) {
            ImageCompressor.compressBitmap(bitmap, compressSize * 1024, bitmap.width)
        } else {
            ImageCompressor.compressBitmap(bitmap, Int.MAX_VALUE, bitmap.width)
        }
        val data = JSONObject()
        data.put("file_path", path)
        data.put("media_type", "image")
        data.put("mime_type", "image/jpeg")
        data.put("size", bytes.size)
        data.put("data", Base64.encodeToString(bytes, Base64.NO_WRAP))
        session.sendResult(BridgeResult.success(data))
    }

    /** The video's path and size; the page uploads the file itself. */
    fun sendVideo(session: AdSession, path: String, file: File) {
        if (!file.exists()) {
            return
        }
        val data = JSONObject()
        data.put("file_path", path)
        data.put("media_type", "video")
        data.put("size", file.length())
        session.sendResult(BridgeResult.success(data))
    }
}
