package app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar of the game SDK's dialogs: height, transparency, colour and icon mode.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight() {
        Context context = AppContext.getContext();
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : Math.max(0, context.getResources().getDimensionPixelSize(id));
    }

    private static Window window(Dialog dialog) {
        return dialog == null ? null : dialog.getWindow();
    }

    public static void setStatusBarTransparent(Dialog dialog) {
        Window window = window(dialog);
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBarColor(Dialog dialog, int color) {
        Window window = window(dialog);
        if (window != null) {
            window.setStatusBarColor(color);
        }
    }

    /** Dark icons on a light bar when darkMode is set (API 23 on), light icons otherwise. */
    public static void setStatusBarDarkMode(Dialog dialog, boolean darkMode) {
        Window window = window(dialog);
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Hides the status bar over the dialog (full screen). */
    public static void clearStatusBar(Dialog dialog) {
        Window window = window(dialog);
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Lets a dialog fragment draw under a transparent status bar. */
    public static void adjustStatusBar(DialogFragment fragment) {
        if (fragment != null) {
            setStatusBarTransparent(fragment.getDialog());
        }
    }
}
