package app.util;

/**
 * Screen measures of the game SDK's overlays.
 */
public class ScreenUtils {

    /** The space at the top of the screen that the status bar takes. */
    public static int getTopInset() {
        return StatusBarUtils.getStatusBarHeight();
    }
}
