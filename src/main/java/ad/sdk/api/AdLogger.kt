/*
 * Declares leveled logging by tag; the error and exception levels also take an optional throwable.
 */
package ad.sdk.api

interface AdLogger {
    fun logInfo(tag: String, msg: String?)
    fun logError(tag: String, msg: String?, throwable: Throwable?)
    fun logDebug(tag: String, msg: String?)
    fun logWarn(tag: String, msg: String?)
    fun logException(tag: String, msg: String?, throwable: Throwable?)
}
