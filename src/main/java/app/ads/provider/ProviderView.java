/*
 * View wrapper contract: takes a listener, title and message, and exposes its View and visibility.
 */
package app.ads.provider;

import android.view.View;

public interface ProviderView {
    void setListener(ViewListener listener);

    View getView();

    void setTitle(String title);

    void setMessage(String message);

    boolean isVisible();


    interface ViewListener {
    }
}
