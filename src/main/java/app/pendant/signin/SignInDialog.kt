/*
 * Shows a full-screen dialog with a hint text and an optional icon, then closes it two seconds
 * after it is shown. The constructor sets up the window, and onCreate inflates the layout and
 * fills it. show then schedules the dismissal on the main thread.
 */
package app.pendant.signin

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.alralin.nounsdk.noun_lite.R

class SignInDialog(context: Context, private val icon: Int, private val hint: String, private val code: Int) : Dialog(
    context, R.style.alralin_alvenix_dialog2) {

    init {
        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // The owner activity is set only when the context resolves to an Activity.
        ContextUtils.getActivity(context)?.run { setOwnerActivity(this) }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    private fun updateContent() {
        findViewById<TextView>(R.id.tv).text = hint
        // Code 6 leaves the image view's background as the layout defines it. For any other code,
        // an icon of 0 picks the lock drawable and any other value picks the red-packet drawable.
        if (code != 6) {
            if (icon == 0) {
                findViewById<ImageView>(R.id.iv).background = context.getDrawable(R.drawable.alvenix_cash_sign_in_lock)
            } else {
                findViewById<ImageView>(R.id.iv).background = context.getDrawable(R.drawable.alvenix_cash_sign_in_redpack)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alvenix_cash_sign_in_common_dialog)
        updateContent()
    }

    override fun show() {
        super.show()
        Handler(Looper.getMainLooper()).postDelayed({ dismiss() }, 2000)
    }
}
