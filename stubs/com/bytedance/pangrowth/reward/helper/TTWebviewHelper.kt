/*
 * Stands in for the reward SDK's WebView-kernel probe (com.bytedance.pangrowth.reward.helper.TTWebviewHelper,
 * can't be had): whether pages run on the vendor WebView kernel. Only the system WebView is here, so
 * the answer comes from whether that kernel's classes can be found.
 */
package com.bytedance.pangrowth.reward.helper

object TTWebviewHelper {
    fun isTTWebview(): Boolean = try {
        Class.forName("com.bytedance.lynx.webview.TTWebViewExtension")
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
