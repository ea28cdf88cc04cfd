/*
 * Converts byte arrays to hex strings and back, and hashes strings with SHA-256. toHexString
 * writes lowercase, while hexToBytes accepts either case.
 */
package i.d.digest

import android.os.Build
import android.support.annotation.RequiresApi
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

private const val HEX_DIGITS = "0123456789ABCDEF"

@Throws(IOException::class)
fun ByteArray.toHexString(): String {
    return this.joinToString(separator = "",
            transform = ::format)
}

fun String.hexToBytes(): ByteArray {
    if (this.length % 2 == 1) {
        throw Exception("The binary key cannot have an odd number of digits")
    }

    val arr = ByteArray(this.length / 2)
    for (i in 0 until this.length / 2) {
        // Each pair of characters becomes one byte, so "0aFF" gives [10, -1].
        arr[i] = (Integer.parseInt(substring(i * 2, i * 2 + 2), 16)).toByte()
    }

    return arr
}


@RequiresApi(Build.VERSION_CODES.KITKAT)
fun String.sha256(): ByteArray {
    // Hashes the UTF-8 bytes into a 32-byte digest.
    return MessageDigest.getInstance("SHA-256").digest(this.toByteArray(StandardCharsets.UTF_8))
}
