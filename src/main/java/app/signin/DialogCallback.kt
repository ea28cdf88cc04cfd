/*
 * Receives a dialog's action, together with the dialog, and its dismissal.
 */
package app.signin

interface DialogCallback {
    fun onAction(dialog: SignInDialog)
    fun onDismiss()
}
