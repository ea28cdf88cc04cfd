package app.image

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import java.io.ByteArrayOutputStream

/**
 * 图片压缩工具类
 */
object ImageCompressor {
    /**
     * 压缩位图到指定大小以内
     * @param bitmap 需要压缩的位图
     * @param maxSize 最大大小限制（字节）
     * @param maxWidth 最大宽度限制（像素）
     * @return ByteArray 压缩后的字节数组
     */
    fun compressBitmap(
        bitmap: Bitmap,
        maxSize: Int = 800 * 1024,
        maxWidth: Int = 800
    ): ByteArray {
        // 先缩放尺寸
        val scaledBitmap = if (bitmap.width > maxWidth) {
            // Only images wider than maxWidth are scaled, keeping the aspect ratio, e.g. 1600x1200
            // becomes 800x600.
            scaleBitmap(bitmap, maxWidth)
        } else {
            bitmap
        }

        // 按质量逐步压缩直到满足大小要求
        return compressUntilSize(scaledBitmap, maxSize).also {
            // Only the scaled copy is recycled; the caller's bitmap is left intact.
            if (scaledBitmap != bitmap) {
                scaledBitmap.recycle()
            }
        }
    }

    /**
     * 缩放位图
     * @param bitmap 原始位图
     * @param targetWidth 目标宽度
     * @return 缩放后的位图
     */
    private fun scaleBitmap(bitmap: Bitmap, targetWidth: Int): Bitmap {
        val ratio = targetWidth.toFloat() / bitmap.width
        val targetHeight = (bitmap.height * ratio).toInt()
        return ThumbnailUtils.extractThumbnail(bitmap, (bitmap.width * ratio).toInt(), targetHeight)
    }

    /**
     * 按质量逐步压缩直到满足大小要求
     * @param bitmap 需要压缩的位图
     * @param maxSize 最大大小限制（字节）
     * @return ByteArray 压缩后的字节数组
     */
    private fun compressUntilSize(bitmap: Bitmap, maxSize: Int): ByteArray {
        // The lazy sequence encodes at quality 100, 90 and 80 and stops at the first result below
        // maxSize.
        val compressSequence = (100 downTo 80 step 10).asSequence().map {
            compressToJpeg(bitmap, quality = it)
        }

        // If none fits, last() encodes all three again and returns the quality 80 bytes, which can
        // still exceed maxSize.
        return compressSequence.firstOrNull { it.size < maxSize } ?: compressSequence.last()
    }

    /**
     * 将位图压缩为JPEG格式的字节数组
     * @param bitmap 需要压缩的位图
     * @param quality JPEG压缩质量（0-100）
     * @return ByteArray 压缩后的字节数组
     */
    private fun compressToJpeg(bitmap: Bitmap, quality: Int): ByteArray {
        // The stream is closed by use after the bytes are copied out.
        return ByteArrayOutputStream().use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
            outputStream.toByteArray()
        }
    }
}
