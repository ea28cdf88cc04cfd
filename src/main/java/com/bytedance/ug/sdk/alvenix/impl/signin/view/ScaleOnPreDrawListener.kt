/*
 * Scales a given icon to 1.4 times its size around its bottom center just before the next draw. It
 * then unregisters itself from the progress view's tree observer, so it runs only once.
 */
package com.bytedance.ug.sdk.alvenix.impl.signin.view

import android.view.View
import android.view.ViewTreeObserver

class ScaleOnPreDrawListener(val icon: View, val index: Int, val progressView: SigninProgressView) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        icon.scaleX = 1.4f
        icon.scaleY = 1.4f
        icon.pivotX = (icon.width * 1f / 2f)
        icon.pivotY = (icon.height * 1f / 1f)
        progressView.viewTreeObserver.removeOnPreDrawListener(this)

        return true
    }
}
