/*
 * Serves H5 bridge requests to capture a photo or video, pick an album image, or save an image,
 * and reports each outcome to an AdSession as a BridgeResult. openMediaChooser and saveImage are
 * the entry points, and each first passes through requestPermissionsThen. That method either runs
 * the next step at once or answers with a code -2 failure that maps each permission to a status.
 * The capture and pick flows build an Intent, start it through launchForResult, and in the result
 * listener turn the returned Uri or temp-file path into a local path. handleImageResult or
 * handleVideoResult checks that path before handing it to MediaResultSender.
 */
package app.image

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.util.Base64
import app.bridge.AdSession
import app.bridge.BridgeResult
import app.media.MediaUriHelper
import com.android.ttcjpaysdk.base.h5.CJPayChooseMediaCallBackActivity
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity
import com.bdcaijing.tfccsmsdk.Tfcc
import com.ss.android.caijing.galtanor.env.permission.BasePreLaunchMonitor
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * 文件用于H5页面上传图片、选择相册等动作的实现
 */
object MediaPicker {

    /**
     * Walks every camera index from the legacy Camera API and stops at the first front-facing one;
     * with zero cameras the loop never runs and the result is false.
     */
    private fun hasFrontCamera(): Boolean {
        val cameraCount = Camera.getNumberOfCameras()
        val cameraInfo = Camera.CameraInfo()
        var hasFrontCamera = false
        for (i in 0 until cameraCount) {
            Camera.getCameraInfo(i, cameraInfo)
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                hasFrontCamera = true
                break
            }
        }
        return hasFrontCamera
    }

    /**
     * A missing file and a zero-length file both count as no result, which handleImageResult
     * reports as a cancelled capture or pick.
     */
    private fun isNonEmptyFile(f: File): Boolean {
        return f.exists() && f.length() > 0
    }

    /**
     * Matches the prefix that requestCaptureWithPermission gives its temp files, so saveImage
     * skips the storage-permission request for such paths; a null path never matches.
     */
    private fun isImageCacheName(path: String?): Boolean {
        return path != null && path.contains("jsb_img_cache_")
    }

    private object RationaleCheck {
        /**
         * Consulted only after a denial: if the system would no longer show a rationale, the
         * denial is reported as status 2 instead of 1.
         */
        fun isPermanentlyDenied(permission: String, activity: Activity): Boolean {
            return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        }
    }

    /**
     * Creates a uniquely named .jpg under the app's external files dir, making the directory if it
     * is missing. It reports the absolute path through callback before returning, so a closure can
     * keep the path for the later activity result. IOException from File.createTempFile reaches
     * the caller, and a null storageDir makes File.createTempFile use the default temp directory.
     */
    @Throws(IOException::class)
    private fun createTempFile(context: Context, prefix: String, callback: (String) -> Unit): File {
        val storageDir = context.getExternalFilesDir("caijing/images")
        if (storageDir != null && !storageDir.exists()) {
            storageDir.mkdir()
        }
        val imageFile = File.createTempFile(prefix, ".jpg", storageDir)
        callback(imageFile.absolutePath)
        return imageFile
    }

    /**
     * Returns the DATA column of the first row of the query; no cursor, no rows or no DATA column
     * all give null, and use closes the cursor on every path.
     */
    private fun resolveFilePath(context: Context, uri: Uri, selection: String = ""): String? {
        return context.contentResolver.query(uri, null, selection, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val colIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (colIndex != -1) cursor.getString(colIndex) else null
            } else {
                null
            }
        }
    }

    /**
     * Used by every result listener to turn a picker or camera Uri into a file path; callers turn
     * null into an empty path, which then fails the file check and is reported as user canceled.
     */
    private fun resolveDataPath(context: Context, uri: Uri, selection: String = ""): String? {
        return context.contentResolver.query(uri, null, selection, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val colIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (colIndex != -1) cursor.getString(colIndex) else null
            } else {
                null
            }
        }
    }

    /**
     * Base64-encodes raw bytes and, when a key is given, passes the text through the Tfcc call,
     * giving null for empty input or an empty result from that call.
     */
    object RequestSigner {

        /**
         * With a blank key the Base64 text comes back unchanged; the status array is only passed
         * as the third argument of the Tfcc call and is not read here afterwards.
         */
        private fun encryptWithKey(status: IntArray, data: String, publicKey: String): String? {
            var result = data
            if (!publicKey.isBlank()) {
                val encrypted = Tfcc().b(publicKey, data, status)
                if (TextUtils.isEmpty(encrypted)) {
                    return null
                }
                // make the result URL-safe and drop the padding
                result = encrypted.replace('+', '-').replace('/', '_').replace(Regex("="), "")
            }
            return result
        }

        /**
         * Example: bytes 1, 2, 3 encode with NO_WRAP to "AQID" with no line breaks, and with a
         * blank key that string is the result; status starts as a single -1.
         */
        fun encrypt(rawData: ByteArray, publicKey: String): String? {
            if (rawData.isEmpty()) {
                return null
            }
            val status = intArrayOf(-1)
            val encoded = Base64.encodeToString(rawData, Base64.NO_WRAP)
            var result: String? = null
            if (!TextUtils.isEmpty(encoded)) {
                val encrypted = encryptWithKey(status, encoded, publicKey)
                if (encrypted != null) {
                    result = encrypted
                }
            }
            return result
        }
    }

    /**
     * inJustDecodeBounds reads only the header, so no pixel memory is allocated; BitmapFactory
     * sets outWidth or outHeight to -1 when it cannot decode, and any exception also counts as not
     * decodable.
     */
    private fun isDecodableImage(imageFile: File): Boolean {
        var isDecodable = true
        try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imageFile.toString(), options)
            if (options.outWidth == -1 || options.outHeight == -1) {
                isDecodable = false
            }
        } catch (e: Exception) {
            isDecodable = false
        }
        return isDecodable
    }

    /**
     * Picks image or video capture. Output, grant flags and the video quality and size extras are
     * set only when a Uri is given. Quality is 1 above 10240, else 0, and the size limit is
     * requestCode × 1024 bytes capped at 20 MB, with 0 meaning the full cap. Example: 5000 gives
     * quality 0 and 5,120,000 bytes; 30000 gives quality 1 and 20,971,520.
     */
    private fun buildCaptureIntent(
        isFrontCamera: Boolean,
        uri: Uri? = null,
        requestCode: Int,
        isPhoto: Boolean = true
    ): Intent {
        val intentType = if (isPhoto) MediaStore.ACTION_IMAGE_CAPTURE else MediaStore.ACTION_VIDEO_CAPTURE
        val intent = Intent(intentType)
        if (uri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            if (!isPhoto) {
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, if (requestCode > 10 * 1024) 1 else 0)
                intent.putExtra(
                    MediaStore.EXTRA_SIZE_LIMIT,
                    if (requestCode != 0) kotlin.math.min(requestCode * 1024L, (20 * 1024 * 1024).toLong()) else (20 * 1024 * 1024).toLong()
                )
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        // The lens choice is written under three extra keys, two as 1/0 ints and one as a boolean,
        // so a camera app that reads any one of them sees it.
        intent.putExtra("android.intent.extras.CAMERA_FACING", if (isFrontCamera) 1 else 0)
        intent.putExtra("android.intent.extras.LENS_FACING_FRONT", if (isFrontCamera) 1 else 0)
        intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", isFrontCamera)
        return intent
    }

    /**
     * Inside the H5 container activity the intent is started there; from any other activity the
     * same intent, request code and listener go to the static
     * CJPayChooseMediaCallBackActivity.startForResult.
     */
    private fun launchForResult(
        activity: Activity,
        intent: Intent,
        requestCode: Int,
        listener: ActivityResultListener
    ) {
        if (activity is CJPayH5Activity) {
            activity.startForResult(intent, requestCode, listener)
        } else {
            CJPayChooseMediaCallBackActivity.startForResult(activity, intent, requestCode, listener)
        }
    }

    /**
     * Callers use code 1 for a missing activity or input and -1 for a missing or empty result
     * file.
     */
    private fun respondError(bridgeContext: AdSession, code: Int, message: String) {
        val builder = BridgeResult.failure(message)
        builder.setCode(code)
        bridgeContext.sendResult(builder)
    }

    /**
     * If every permission is already held, onGranted runs synchronously. Otherwise the permissions
     * are requested and onGranted runs from the callback only when all are granted. On a denial
     * the code -2 failure is the only response, and onGranted never runs.
     */
    private fun requestPermissionsThen(
        activity: Activity,
        bridgeContext: AdSession,
        permissions: Array<String>,
        onGranted: () -> Unit
    ) {
        var allGranted = true
        for (perm in permissions) {
            if (!BasePreLaunchMonitor.hasPermission(activity, perm)) {
                allGranted = false
                break
            }
        }
        if (allGranted) {
            onGranted()
        } else {
            BasePreLaunchMonitor.getInstance().requestPermissions(
                activity,
                0,
                permissions,
                Array(permissions.size) { "" },
                object : BasePreLaunchMonitor.ResultCallback {
                    override fun onPermissionResult(
                        requestCode: Int,
                        permissionList: Array<String>,
                        grantResults: IntArray
                    ) {
                        var granted = true
                        // A result array whose length differs from the request counts as a denial
                        // even if every entry is granted.
                        if (grantResults.size != permissions.size) {
                            granted = false
                        } else {
                            for (i in grantResults.indices) {
                                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                    granted = false
                                    break
                                }
                            }
                        }
                        if (!granted) {
                            val denied = JSONObject()
                            for (i in permissionList.indices) {
                                val perm = permissionList[i]
                                // 0: granted, 1: denied, 2: denied and no rationale is shown any more
                                val status = if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                    0
                                } else if (RationaleCheck.isPermanentlyDenied(perm, activity)) {
                                    2
                                } else {
                                    1
                                }
                                // Storage and camera get fixed keys; any other permission uses its
                                // last dot-separated segment, so android.permission.RECORD_AUDIO
                                // becomes RECORD_AUDIO.
                                val key = when (perm) {
                                    "android.permission.WRITE_EXTERNAL_STORAGE" -> "STORAGE"
                                    "android.permission.CAMERA" -> "CAMERA"
                                    else -> perm.split(".").lastOrNull() ?: ""
                                }
                                denied.put(key, status)
                            }
                            // The map, for example {"STORAGE":0,"CAMERA":2}, travels with the
                            // failure so the receiver can tell a permanent denial from one that
                            // can be asked again.
                            val builder = BridgeResult.failure("no permission", denied)
                            builder.setCode(-2)
                            bridgeContext.sendResult(builder)
                        } else {
                            onGranted()
                        }
                    }
                }
            )
        }
    }

    /**
     * Needs only storage permission, then opens the system image picker under request code 9981;
     * when no data comes back the path is empty and handleImageResult reports user canceled.
     */
    private fun pickFromAlbum(activity: Activity, bridgeContext: AdSession, requestType: Int) {
        requestPermissionsThen(activity, bridgeContext, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")) {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            launchForResult(activity, intent, 9981, object : ActivityResultListener {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    val path = data?.data?.let { resolveDataPath(activity, it) } ?: ""
                    handleImageResult(activity, bridgeContext, path, requestType)
                }
            })
        }
    }

    /**
     * Video only has to exist, while images must also be non-empty. Storage permission is checked
     * again before sending, which passes at once when it is already held.
     */
    private fun handleVideoResult(activity: Activity, bridgeContext: AdSession, uri: Uri?, path: String) {
        val file = File(path)
        if (!file.exists()) {
            respondError(bridgeContext, -1, "user canceled")
            return
        }
        requestPermissionsThen(activity, bridgeContext, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")) {
            MediaResultSender.sendVideo(bridgeContext, path, file)
        }
    }

    /**
     * checkPermission false skips the storage request; the capture flow passes saveToDCIM here, so
     * app-private temp files are sent without asking. The decode check runs inside the lambda,
     * after permission is settled, and its result is passed along instead of blocking the send.
     */
    private fun handleImageResult(
        activity: Activity,
        bridgeContext: AdSession,
        path: String,
        requestCode: Int,
        checkPermission: Boolean = true
    ) {
        val file = File(path)
        if (!isNonEmptyFile(file)) {
            respondError(bridgeContext, -1, "user canceled")
        } else {
            val sendImage = {
                MediaResultSender.sendImage(bridgeContext, path, requestCode, isDecodableImage(file))
            }
            if (checkPermission) {
                requestPermissionsThen(activity, bridgeContext, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), sendImage)
            } else {
                sendImage()
            }
        }
    }

    /**
     * Video-capture flow: after camera and storage permission it starts a video capture with no
     * output Uri, asks for the front lens only if the device has one, and resolves the Uri the
     * camera returns.
     */
    private fun requestCameraAndStoragePermission(
        isFrontCamera: Boolean,
        activity: Activity,
        bridgeContext: AdSession,
        requestType: Int
    ) {
        requestPermissionsThen(
            activity,
            bridgeContext,
            arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
        ) {
            val intent = buildCaptureIntent(isFrontCamera && hasFrontCamera(), null, requestType, false)
            launchForResult(activity, intent, 3721, object : ActivityResultListener {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    val videoUri = data?.data
                    val path = videoUri?.let { resolveDataPath(activity, it) } ?: ""
                    handleVideoResult(activity, bridgeContext, videoUri, path)
                }
            })
        }
    }

    /**
     * Photo capture. With saveToDCIM the output is a MediaStore Uri from MediaUriHelper, which
     * needs storage permission. Otherwise it is a jsb_img_cache_ temp file shared through the
     * app's FileProvider authority, which needs only the camera.
     */
    private fun requestCaptureWithPermission(
        isFrontCamera: Boolean,
        activity: Activity,
        bridgeContext: AdSession,
        requestType: Int,
        saveToDCIM: Boolean
    ) {
        val permissions = if (saveToDCIM) {
            arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
        } else {
            arrayOf("android.permission.CAMERA")
        }
        // Set by the createTempFile callback in the permission step and read in the activity
        // result; it stays empty in the DCIM case, so the listener then resolves outputUri
        // instead.
        var capturedPath = ""
        requestPermissionsThen(activity, bridgeContext, permissions) {
            var uri: Uri? = null
            if (!saveToDCIM) {
                try {
                    val prefix = "jsb_img_cache_" + System.currentTimeMillis().toString()
                    val file = createTempFile(activity.applicationContext, prefix) { capturedPath = it }
                    val authority = activity.applicationContext.packageName + ".ttcjpay.fileprovider"
                    uri = FileProvider.getUriForFile(activity.applicationContext, authority, file)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                uri = MediaUriHelper.createImageUri(activity, System.currentTimeMillis().toString() + ".jpg")
            }
            // A val copy lets the listener smart-cast the Uri to non-null when passing it to
            // resolveDataPath.
            val outputUri = uri
            val intent = buildCaptureIntent(isFrontCamera, outputUri, requestType)
            launchForResult(activity, intent, 3721, object : ActivityResultListener {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    var path = capturedPath
                    // Only the DCIM case looks the path up from the MediaStore row; a temp-file
                    // capture already knows its path.
                    if (path.isEmpty() && outputUri != null && saveToDCIM) {
                        path = resolveDataPath(activity, outputUri) ?: ""
                    }
                    handleImageResult(activity, bridgeContext, path, requestType, saveToDCIM)
                }
            })
        }
    }

    /**
     * "video" leads to video capture, "album" to the picker and any other sourceType to photo
     * capture; only cameraType "front" and saveToDCIM "1" turn those options on, and with no
     * activity the answer is code 1.
     */
    fun openMediaChooser(
        bridgeContext: AdSession,
        cameraType: String,
        sourceType: String,
        requestType: Int,
        saveToDCIM: String
    ) {
        val activity = bridgeContext.activity
        if (activity != null) {
            if (sourceType == "video") {
                requestCameraAndStoragePermission(
                    cameraType == "front",
                    activity,
                    bridgeContext,
                    requestType
                )
            } else if (sourceType == "album") {
                pickFromAlbum(activity, bridgeContext, requestType)
            } else {
                requestCaptureWithPermission(
                    cameraType == "front",
                    activity,
                    bridgeContext,
                    requestType,
                    saveToDCIM == "1"
                )
            }
        } else {
            respondError(bridgeContext, 1, "null activity")
        }
    }

    /**
     * Checks activity, path and url in that order, each failing with code 1, then normalizes the
     * path and passes it to ImageUploader.upload. Paths that match the capture cache name skip the
     * storage request. Any other path needs permission first, and a denial sends the code -2
     * failure instead of uploading.
     */
    fun saveImage(
        bridgeContext: AdSession,
        imagePath: String?,
        title: String?,
        description: String?,
        publicKey: String,
        isecKey: String,
        mediaType: Int,
        imageUrl: String?
    ) {
        val activity = bridgeContext.activity
        if (activity == null) {
            respondError(bridgeContext, 1, "activity null")
        } else if (imagePath.isNullOrEmpty()) {
            respondError(bridgeContext, 1, "empty file path")
        } else if (imageUrl.isNullOrEmpty()) {
            respondError(bridgeContext, 1, "empty url")
        } else {
            val filePath = ImageFileHelper.normalizePath(imagePath)
            val saveTask = {
                ImageUploader.upload(filePath, bridgeContext, mediaType, publicKey, title, description, imageUrl)
            }
            if (isImageCacheName(filePath)) {
                saveTask()
            } else {
                requestPermissionsThen(activity, bridgeContext, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), saveTask)
            }
        }
    }
}
