/*
 * Keeps at most one loading dialog and closes it after a timeout. Settings are read once, when the
 * object is first used. A configured timeout of 0 disables loading, and the timeout also sets the
 * length of the shared CountDownTimer, whose onFinish dismisses the dialog. Each successful show
 * call replaces any existing dialog and starts the timer, and dismiss cancels the timer and clears
 * the dialog.
 */
package app.ui.highlight

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import app.config.SettingsManager
import app.pay.cashier.base.ui.dialog.LoadingDialog

object LoadingManager {
    private val timer: CountDownTimer
    private val loadingEnabled: Boolean

    private var currentDialog: LoadingDialog? = null

    init {
        val settingsManager = SettingsManager.getInstance()
        val loadingConfig = settingsManager.getLoadingConfig()
        // A missing loading config leaves loading enabled; only an explicit loading_time_out of 0
        // turns it off.
        loadingEnabled = loadingConfig == null || loadingConfig.loading_time_out != 0
        // Timeout in seconds, 15 by default
        var integer: Long = 15
        settingsManager.getLoadingConfig()?.let {
            integer = it.loading_time_out.toLong()
        }
        // Values outside 1..Int.MAX_VALUE seconds fall back to 15000 ms. For example, 30 becomes
        // 30000 ms, while 0 or -5 gives 15000.
        val i = if (1 > integer || 2147483647 < integer) 15000L else integer * 1000
        // The interval equals the total duration, so the timer acts only as a one-shot delay.
        timer = object : CountDownTimer(i.toLong(), i.toLong()) {
            override fun onTick(j: Long) {}
            override fun onFinish() {
                if (this@LoadingManager.currentDialog != null && this@LoadingManager.currentDialog?.isShowing == true) {
                    this@LoadingManager.currentDialog?.dismiss()
                    currentDialog = null
                }
            }
        }
    }

    fun dismiss() {
        timer.cancel()
        currentDialog?.dismiss()
        currentDialog = null
    }

    fun showWithMessage(context: Context?, message: String?): Boolean {
        val promotion = SettingsManager.getInstance().getBrandPromotion()
        // Unlike show, this also needs the brand promotion's show_new_loading flag, and it returns
        // false whenever no dialog is created.
        if (promotion.show_new_loading && context is Activity && loadingEnabled) {
            if (currentDialog != null) {
                if (currentDialog?.isShowing == true) {
                    currentDialog?.dismiss()
                }
                currentDialog = null
            }
            currentDialog = LoadingDialog(context)
            currentDialog!!.setMessage(message)
            timer.start()
            return currentDialog!!.isDisplayed()
        }
        return false
    }

    fun show(context: Context?) {
        if (context is Activity && loadingEnabled) {
            if (currentDialog != null) {
                if (currentDialog?.isShowing == true) {
                    currentDialog?.dismiss()
                }
                currentDialog = null
            }
            currentDialog = LoadingDialog(context)
            currentDialog!!.show()
            timer.start()
        }
    }
}
