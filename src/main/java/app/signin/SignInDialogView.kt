/*
 * Extends the sign-in dialog with its activity and context, and shows error, warning or info
 * messages, each with an int and text.
 */
package app.signin

import android.app.Activity
import android.content.Context

interface SignInDialogView : SignInDialog {
    val activity: Activity?
    fun getContext(): Context
    fun showError(rid: Int, msg: CharSequence)
    fun showWarning(rid: Int, msg: CharSequence)
    fun showInfo(rid: Int, msg: CharSequence)
}
