package app.media

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import java.io.File

/** Where the camera writes a photo the page asked for. */
object MediaUriHelper {

    /** A new entry in the gallery (Pictures) named [name]; null when the gallery refuses it. */
    @JvmStatic
    fun createImageUri(context: Context, name: String): Uri? {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        return try {
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } catch (e: Exception) {
            null
        }
    }

    /** A content URI (the cashier's file provider) for the file [name] in the app's image folder. */
    @JvmStatic
    fun getUriForFile(context: Context, name: String): Uri {
        val dir = context.getExternalFilesDir("caijing/images") ?: File(context.filesDir, "caijing/images")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return FileProvider.getUriForFile(context, context.packageName + ".ttcjpay.fileprovider", File(dir, name))
    }
}
