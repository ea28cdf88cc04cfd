/*
 * Caches bitmaps as PNG files in one directory under the app cache dir, each file named by the MD5
 * hex of its key. putBitmap writes a file. getBitmap first trims the directory to the 20 most
 * recent files and then decodes the file for the key. cleanup also removes files older than a day.
 * The directory path is resolved once at construction and shared by all methods, and failures are
 * caught and printed instead of thrown.
 */
package image.cache

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import app.monitor.AdConfig2
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections

class ImageDiskCache {
    /**
     * This is the upper bound enforced by trimToMaxCount; files beyond it are deleted from the
     * oldest up.
     */
    private val maxFileCount = 20
    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000, compared against each file's age.
     */
    private val maxAgeMillis = 24 * 60 * 60 * 1000
    private var cacheDir: String? = null

    init {
        try {
            cacheDir = AdConfig2.appContext?.cacheDir?.absolutePath + "/GaltaNorImageLoader"
        } catch (ignore: Exception) {
        }
    }


    private fun sortByLastModified(list: ArrayList<File>?): ArrayList<File>? {
        if (list != null && list.size > 0) {
            // Sorts in place, ascending by modification time, so index 0 holds the oldest file.
            Collections.sort(list, LastModifiedComparator.instance)
        }
        return list
    }

    private fun deleteExpiredFiles() {
        try {
            val cachePath = File(cacheDir)
            if (cachePath.isDirectory && cachePath.exists()) {
                val list = cachePath.listFiles()
                list.forEach {
                    // A file modified 25 hours ago has an age of 90,000,000 ms, which exceeds
                    // 86,400,000, so it is deleted.
                    if (System.currentTimeMillis() - it.lastModified() > maxAgeMillis) {
                        it.delete()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun deleteFile(path: String): Boolean {
        val file = File(path)
        if (file.isFile && file.exists()) {
            return file.delete()
        }
        return false
    }

    /**
     * Hashes the key's UTF-8 bytes with MD5 and hex-encodes them at two lowercase digits per byte,
     * giving 32 characters.
     */
    private fun md5Key(key: String?): String {
        if (TextUtils.isEmpty(key)) {
            return ""
        }
        try {
            val messageDigest = MessageDigest.getInstance("MD5")!!
            val digest = messageDigest.digest(key!!.toByteArray())
            val stringBuilder = StringBuilder()
            for (item in digest) {
                // Masking with 0xff turns a signed byte such as -1 into 255, written "ff". A value
                // below 16, such as 10, gives "a", which the next check pads to "0a".
                var hex = Integer.toHexString(item.toInt() and 0xff)
                if (hex.length == 1) {
                    hex = "0$hex"
                }
                stringBuilder.append(hex)
            }
            return stringBuilder.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }


    private fun trimToMaxCount() {
        try {
            val cachePath = File(cacheDir)
            if (cachePath.isDirectory && cachePath.exists()) {
                val list = cachePath.listFiles().toList()
                val sortedList = sortByLastModified(ArrayList(list))
                if (sortedList != null && sortedList.size > maxFileCount) {
                    // oldest files come first after sorting
                    repeat(sortedList.size - maxFileCount) {
                        sortedList[it].delete()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private class LastModifiedComparator : Comparator<File> {
        override fun compare(file: File, anotherFile: File): Int {
            return when {
                // Orders ascending by lastModified. Files with equal timestamps compare as 0, and
                // the stable Collections.sort keeps them in listing order.
                file.lastModified() < anotherFile.lastModified() -> {
                    -1
                }
                file.lastModified() == anotherFile.lastModified() -> {
                    0
                }
                else -> {
                    1
                }
            }
        }

        companion object {
            val instance: LastModifiedComparator = LastModifiedComparator()
        }
    }

    fun putBitmap(key: String?, bitmap: Bitmap?) {
        // A recycled bitmap cannot be compressed, so it is skipped. A null bitmap passes this
        // check, but no file is written for it.
        if (bitmap?.isRecycled == true) {
            return
        }
        try {
            val path = md5Key(key)
            val desFile = File(cacheDir, path)
            // Creates the cache directory on the first write.
            val parentFile = desFile.parentFile
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }
            bitmap?.let { FileOutputStream(desFile).use { out -> it.compress(Bitmap.CompressFormat.PNG, 100, out) } }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun getBitmap(key: String?): Bitmap? {
        // The trim runs on every read, before the lookup, so the requested file can itself be
        // deleted if it is among the oldest past the limit.
        trimToMaxCount()
        var diskFilePath: String? = null
        try {
            diskFilePath = md5Key(key)
            val diskFile = File(cacheDir, diskFilePath)
            if (diskFile.exists()) {
                val bitmap = FileInputStream(diskFile).use { BitmapFactory.decodeStream(it) }
                if (bitmap?.isRecycled == false) {
                    return bitmap
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // Any exception while reading or decoding deletes the file for the key, so a corrupt
            // entry is not read again. A decode that just returns null leaves the file in place.
            if (diskFilePath != null) {
                deleteFile(cacheDir + "/" + diskFilePath)
            }
        }
        return null
    }

    fun cleanup() {
        // Expired files go first, so the count trim then works only on what remains.
        deleteExpiredFiles()
        trimToMaxCount()
    }
}
