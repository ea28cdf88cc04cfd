/*
 * Implemented by objects that RefreshScheduler refreshes on the UI thread.
 */
package ui.refresh

interface Refreshable {
    fun refresh()
}
