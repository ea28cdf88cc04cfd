/*
 * Holds one shared LoadingDialog, null until set; exposed as a JVM static.
 */
package alvenix.bridge.methods

import app.loading.LoadingDialog

object BridgeHolder {
    @JvmStatic
    var instance: LoadingDialog? = null
}
