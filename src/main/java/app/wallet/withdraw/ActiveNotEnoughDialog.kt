package app.wallet.withdraw

import android.app.Activity
import android.app.AlertDialog

/**
 * Tells the user a withdraw option needs more active days than they have ([current] of [target]);
 * [limitText] is the option's own explanation when the server gives one.
 */
class ActiveNotEnoughDialog(
    activity: Activity,
    private val current: Int,
    private val target: Int,
    private val limitText: String
) {
    private val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setTitle("活跃天数不足")
        .setMessage(limitText.ifEmpty { "需要活跃${target}天才能提现，当前${current}天" })
        .setPositiveButton("知道了", null)
        .create()

    fun show() {
        dialog.show()
    }
}
