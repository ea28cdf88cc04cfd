package app.web.page.lucky.sdk.impl.container.hook;

import android.view.View;

/**
 * The view a browser page shows over its WebView when loading fails, with a retry action.
 */
public interface ErrorPage {
    View getView();

    /** Shows the page for the given error code; the retry action runs when the user asks. */
    void show(int errorCode, Runnable retry);

    void hide();

    boolean isShowing();

    /** True when back should close the whole page while the error shows. */
    boolean canClose();

    void onPause();

    void onResume();
}
