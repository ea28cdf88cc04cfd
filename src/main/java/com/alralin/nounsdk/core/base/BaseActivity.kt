/*
 * Base AppCompat activity that, on create, lets the window draw into display cutouts and makes the
 * status bar translucent and transparent, ignoring any error from that setup. Its finish override
 * asks NounSDK's service to start the main activity when the finishing activity is the task root,
 * so closing the last screen of a task opens the main screen again.
 */
package com.alralin.nounsdk.core.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Window
import android.view.WindowManager

import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.utils.NounLogger

import sdk.device.runtime.display.screen.StatusBarUtils

open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyWindowFlags(window)
    }

    private fun applyWindowFlags(win: Window?) {
        if (win == null) return
        try {
            val lp = win.attributes
            // layoutInDisplayCutoutMode exists only from API 28 (P), so older devices skip it and
            // only get the status bar changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            // Assigning the attributes back is what makes the window apply the changed cutout
            // mode.
            win.attributes = lp
            StatusBarUtils.setTranslucent(this)
            StatusBarUtils.adjustSystemBars(this)
            StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        } catch (e: Throwable) {
        }
    }

    override fun finish() {
        super.finish()
        // isTaskRoot is true only for the first activity in its task, so finishing any activity
        // above it leaves the task alone.
        if (isTaskRoot) {
            NounLogger.e("BaseActivity", "task root activity finish? restart main activity")
            NounSDK.nounService()?.startMainActivity(this)
        }
    }

    companion object
}
