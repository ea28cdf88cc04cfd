/*
 * Discards every result and error, for native ad preloads whose outcome no caller waits on.
 */
package ad.showconfig

import app.reward.ad.StatusCallback

class EmptyNativeLoadListener : StatusCallback {
    override fun onResult(success: Boolean) {}
    override fun onError(errorCode: Int, errorMsg: String?) {}
}
