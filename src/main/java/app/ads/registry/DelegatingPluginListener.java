/*
 * Adapts the TTAd TTPluginListener to PluginInfo, mapping config to getConfig, onPluginListener to
 * dispatchPluginEvent and packageName to getPackageName. The single static instance needs
 * setDelegate before the SDK calls it, since a null delegate throws NullPointerException.
 */
package app.ads.registry;

import android.content.res.Resources;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTPluginListener;

public class DelegatingPluginListener implements TTPluginListener {
    public static DelegatingPluginListener instance = new DelegatingPluginListener();

    private PluginInfo delegate;

    public void setDelegate(PluginInfo delegate) {
        this.delegate = delegate;
    }

    @Override
    public Bundle config() {
        return delegate.getConfig();
    }

    @Override
    public void onPluginListener(int status, ClassLoader classLoader, Resources hostResources, Bundle bundle) {
        delegate.dispatchPluginEvent(status, classLoader, hostResources, bundle);
    }

    @Override
    public String packageName() {
        return delegate.getPackageName();
    }
}
