/*
 * Receives either a loaded SkitInfo or a failure code with message.
 */
package app.drama.unlock

interface SkitInfoCallback {
    fun onLoaded(skitInfo: SkitInfo)
    fun onFail(code: Int, message: String)
}
