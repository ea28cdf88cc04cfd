package app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from any thread, on the main thread.
 */
public class ToastManager {
    private static final ToastManager INSTANCE = new ToastManager();

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    public static ToastManager instance() {
        return INSTANCE;
    }

    public void show(final String text) {
        final Context context = AppContext.getContext();
        if (context == null || text == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        };
        if (MainThread2.isMainThread()) {
            show.run();
        } else {
            MainThread2.post(show);
        }
    }

    public void showToast(String text) {
        show(text);
    }
}
