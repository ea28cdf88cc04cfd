/*
 * Shows a full-screen dialog with a title and hint given by the caller, plus a close icon, and
 * reports popup events under dialogName. Setup happens in onCreate. The window flags and
 * fullscreen layout let the content extend under the status bar. The owning activity is taken from
 * the context when one resolves. The show event is reported once the views are bound.
 */
package ad.reward.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.popup.PopupTracker
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.alralin.nounsdk.noun_lite.R

class ExpSuccessDialog(context: Context, private val title: String, private val hint: String, val dialogName: String) :
    Dialog(context, R.style.alralin_alvenix_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        val decorView = window?.decorView
        decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setContentView(R.layout.alralin_dialog_ad_process_exp_success)
        ContextUtils.getActivity(context)?.let { ownerActivity = it }
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_hint).text = hint
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
            PopupTracker.reportPopupClick(dialogName,"main_btn")
        }
        PopupTracker.reportPopupShow(dialogName)
    }
}
