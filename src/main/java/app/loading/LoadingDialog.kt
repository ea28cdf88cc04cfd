/*
 * Shows a full-screen loading dialog with an optional label. The init block sets the owner, window
 * type, fullscreen flag and size at construction, before show is called. onCreate then inflates
 * the layout and swaps in the label. The back button cancels the dialog, but a touch outside it
 * does not.
 */
package app.loading

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R

class LoadingDialog (val activity: Activity, private val loadingText:String) : Dialog(activity, R.style.alralin_alvenix_dialog2) {

    init {
        ownerActivity = activity
        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.noun_dialog_common_loading)
        // An empty loadingText turns into null here, so the layout's own label text is kept.
        loadingText?.ifEmpty { null }?.let {
            findViewById<TextView>(R.id.noun_tv_loading)?.text = it
        }
    }

    override fun show() {
        super.show()
    }
}
