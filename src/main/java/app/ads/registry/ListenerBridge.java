package app.ads.registry;

import android.content.res.Resources;
import android.os.Bundle;

import com.bykv.vk.openvk.TTPluginListener;

/**
 * Vf listener adapter. b, c and d forward to the PluginInfo delegate, which must be set before the
 * SDK invokes them.
 */
public class ListenerBridge implements TTPluginListener {
    public static ListenerBridge instance = new ListenerBridge();

    private PluginInfo delegate;

    public void setDelegate(PluginInfo delegate) {
        this.delegate = delegate;
    }

    public Bundle b() {
        return delegate.getConfig();
    }

    public void c(int status, ClassLoader classLoader, Resources hostResources, Bundle bundle) {
        delegate.dispatchPluginEvent(status, classLoader, hostResources, bundle);
    }

    public String d() {
        return delegate.getPackageName();
    }
}
