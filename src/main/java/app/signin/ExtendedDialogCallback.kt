/*
 * Adds confirm and cancel events to the dialog's action and dismiss callbacks.
 */
package app.signin

interface ExtendedDialogCallback : DialogCallback {
    fun onConfirm()
    fun onCancel()
}
