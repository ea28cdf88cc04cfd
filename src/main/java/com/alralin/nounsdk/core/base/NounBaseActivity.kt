/*
 * Base for activities built on the DPSdk BaseActivity. Its initWindow override lets the window
 * extend into display cutouts on API 28 and later and makes the status bar translucent and
 * transparent, ignoring any failure. Its finish override restarts the main activity through
 * NounSDK's service when the closing activity is the task root. The same window and finish logic
 * appears in BaseActivity, which has AppCompatActivity as its superclass.
 */
package com.alralin.nounsdk.core.base

import android.graphics.Color
import android.os.Build
import android.view.Window
import android.view.WindowManager

import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.utils.NounLogger

import sdk.device.runtime.display.screen.StatusBarUtils

abstract class NounBaseActivity() : com.bytedance.sdk.dp.core.act.BaseActivity() {
    /**
     * 处理窗口布局相关
     */
    override fun initWindow(win: Window?): Unit {
        if (win == null) return
        try {
            val lp = win.getAttributes()
            // 28 is Build.VERSION_CODES.P, the first level that has layoutInDisplayCutoutMode.
            if (Build.VERSION.SDK_INT >= 28) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            win.setAttributes(lp)
            StatusBarUtils.setTranslucent(this)
            StatusBarUtils.adjustSystemBars(this)
            StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        } catch (e: Throwable) {
            // ignore
        }
    }

    override fun finish(): Unit {
        super.finish()
        if (isTaskRoot()) {
            NounLogger.e("BaseActivity", "task root activity finish? restart main activity")
            val nounService = NounSDK.nounService()
            // The safe call skips the restart when nounService returns null, so the task simply
            // closes.
            nounService?.startMainActivity(this)
        }
    }

}
