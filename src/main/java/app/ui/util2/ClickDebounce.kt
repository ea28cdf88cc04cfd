package app.ui.util2

import android.os.Handler
import android.os.Looper
import java.lang.Runnable

// Shared flag that blocks further clicks until resetTask runs on the main looper.
class ClickDebounce {
    companion object {
        val resetTask: Runnable = ClickResetTask
        val handler = Handler(Looper.getMainLooper())
        /**
         * A click clears this flag, and only ClickResetTask sets it back to true.
         */
        var enabled = true
        private var delayMillis = 500L
    }
}
