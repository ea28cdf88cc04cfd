/*
 * Binds click listeners that share the global ClickDebounce flag, so one accepted click blocks
 * every debounced view until the reset task runs.
 */
package app.ui.util2

import android.annotation.SuppressLint
import android.view.View

object ViewClickBinder {

    fun <T : View> setOnClickDebounced(view: T?, doClick: (T) -> Unit) {
        setOnClickDebouncedWithInterval(view, doClick, 500L)
    }

    @SuppressLint("CJPostDelayLeakDetector")
    fun <T : View> setOnClickDebouncedWithInterval(
        view: T?,
        doClick: (T) -> Unit,
        intervalMillis: Long,
    ) {
        view?.setOnClickListener {
            if (ClickDebounce.enabled) {
                // The flag is cleared before doClick, so clicks that come in quickly during the
                // interval are dropped.
                ClickDebounce.enabled = false
                ClickDebounce.handler.postDelayed(ClickDebounce.resetTask, intervalMillis)
                doClick(view)
            }
        }
    }
}
