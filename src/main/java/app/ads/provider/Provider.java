/*
 * Contract for initializing a provider, checking if enabled, and creating its view.
 */
package app.ads.provider;

import android.content.Context;

public interface Provider {
    void init();

    boolean isEnabled();

    ProviderView createView(Context context);
}
