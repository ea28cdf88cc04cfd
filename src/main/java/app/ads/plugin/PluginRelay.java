package app.ads.plugin;

import android.content.res.Resources;
import android.os.Bundle;

import com.bykv.vk.openvk.TTPluginListener;

/**
 * Adapter for the Vf SDK listener. config, onPluginListener and packageName forward config, events and package name to the
 * delegate, which must be set first.
 */
public class PluginRelay implements TTPluginListener {
    public static PluginRelay instance = new PluginRelay();

    private PluginCallback delegate;

    public void setDelegate(PluginCallback delegate) {
        // Overwrites the delegate held by the shared instance.
        this.delegate = delegate;
    }

    public Bundle config() {
        return delegate.config();
    }

    public void onPluginListener(int status, ClassLoader classLoader, Resources hostResources, Bundle bundle) {
        delegate.onPluginListener(status, classLoader, hostResources, bundle);
    }

    public String packageName() {
        return delegate.packageName();
    }
}
