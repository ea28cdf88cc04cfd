/*
 * Shared hook list and on-off switch that WebViewHooks reads; only this object can set them.
 */
package webview

object WebViewHookRegistry {
    @JvmStatic
    var hooks: List<WebViewHook> = ArrayList()
        private set

    @JvmStatic
    var isEnabled = false
        private set
}
