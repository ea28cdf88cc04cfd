package app.utils

import java.io.Closeable

/**
 * File helpers of the app layer: closing a stream without letting its close failure escape.
 */
object FileUtils {
    @JvmStatic
    fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: Exception) {
        }
    }
}
