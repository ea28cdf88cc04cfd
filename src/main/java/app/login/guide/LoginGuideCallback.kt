package app.login.guide

/**
 * Callback interface for login guide dialog.
 */
interface LoginGuideCallback {
    /**
     * Called by the dialog only after the privacy checkbox is ticked, before it dismisses.
     */
    fun onConfirm()
    fun onCancel()
}
