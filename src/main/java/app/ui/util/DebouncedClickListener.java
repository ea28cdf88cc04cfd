/*
 * Click listener that runs onSingleClick only when no click has been accepted in the past 500 ms.
 */
package app.ui.util;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    /**
     * Static, so one accepted click blocks every instance until the posted reset runs.
     */
    public static boolean enabled = true;
    private static final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            DebouncedClickListener.enabled = true;
        }
    };

    public abstract void onSingleClick(View view);

    @Override
    public final void onClick(View view) {
        if (enabled) {
            enabled = false;
            // The reset is posted before the handler runs, so the gate reopens even if the handler
            // throws.
            view.postDelayed(resetRunnable, 500);
            onSingleClick(view);
        }
    }
}
