package app.pay.cashier.base.ui.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R

/**
 * The cashier's modal loading dialog: a spinner with an optional message.
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.CJ_Pay_Dialog_With_Layer) {

    private var message: String? = null

    init {
        setContentView(R.layout.noun_dialog_common_loading)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /** An empty message keeps the layout's own text. */
    fun setMessage(message: String?) {
        this.message = message
        if (!message.isNullOrEmpty()) {
            findViewById<TextView>(R.id.noun_tv_loading)?.text = message
        }
    }

    /** Shows the dialog if it is not up yet and tells whether it is now showing. */
    fun isDisplayed(): Boolean {
        if (!isShowing) {
            show()
        }
        return isShowing
    }
}
