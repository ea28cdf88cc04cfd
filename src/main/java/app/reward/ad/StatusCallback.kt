/*
 * Listener receiving an error code and message, or a boolean result.
 */
package app.reward.ad

interface StatusCallback {
    fun onError(error: Int, message: String?)

    fun onResult(done: Boolean)

}
