/*
 * A Runnable that sets the shared ClickDebounce flag back to true when it runs.
 */
package app.ui.util2

object ClickResetTask : Runnable {
    override fun run() {
        ClickDebounce.enabled = true
    }
}
