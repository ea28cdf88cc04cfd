/*
 * Provider that does nothing: init is empty, isEnabled returns false, and createView returns null.
 */
package app.ads.provider;

import android.content.Context;

public class NoopProvider implements Provider {
    @Override
    public void init() {

    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public ProviderView createView(Context context) {
        return null;
    }
}
