package app.ads.registry;

import android.content.res.Resources;
import android.os.Bundle;

import com.bykv.vk.openvk.TTPluginListener;

/**
 * Vf listener adapter. config, onPluginListener and packageName forward to the PluginInfo delegate, which must be set before the
 * SDK invokes them.
 */
public class ListenerBridge implements TTPluginListener {
    public static ListenerBridge instance = new ListenerBridge();

    private PluginInfo delegate;

    public void setDelegate(PluginInfo delegate) {
        this.delegate = delegate;
    }

    public Bundle config() {
        return delegate.getConfig();
    }

    public void onPluginListener(int status, ClassLoader classLoader, Resources hostResources, Bundle bundle) {
        delegate.dispatchPluginEvent(status, classLoader, hostResources, bundle);
    }

    public String packageName() {
        return delegate.getPackageName();
    }
}
