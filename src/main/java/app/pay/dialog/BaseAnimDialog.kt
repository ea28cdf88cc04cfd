/*
 * A dialog base class with optional window animation. When the flag is on, onCreate applies a fade
 * animation style to the window. After show, the window is positioned against the owner context.
 */
package app.pay.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.alralin.nounsdk.noun_lite.R
import app.pay.util.AnimInterpolators

/**
 * 自带进入 / 退出动画的基础 Dialog，子类直接复用即可。
 *
 * @param ownerContext 上下文
 * @param themeResId   主题资源 id
 * @param isDoAnim     是否启用默认的进入/退出动画，默认 true
 */
open class BaseAnimDialog(
    private val ownerContext: Context,
    themeResId: Int,
    private val isDoAnim: Boolean = true
) : Dialog(ownerContext, themeResId) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isDoAnim) {
            AnimInterpolators.setWindowAnimation(window, R.style.CJ_Pay_Dialog_Fade_In_Or_Out_Animation)
        }
    }

    override fun show() {
        super.show()
        if (isDoAnim) {
            // Runs after super.show(), so positioning is applied once the dialog is showing.
            AnimInterpolators.positionWindow(window, ownerContext)
        }
    }
}
