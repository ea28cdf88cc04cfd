/*
 * Adapts the TTAd SDK's TTPluginListener to a PluginCallback: config, onPluginListener and
 * packageName each forward unchanged to the delegate. The shared instance needs setDelegate before
 * the SDK calls it, since a null delegate throws NullPointerException.
 */
package app.ads.plugin;

import android.content.res.Resources;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTPluginListener;

public class PluginBridge implements TTPluginListener {
    public static PluginBridge instance = new PluginBridge();

    private PluginCallback delegate;

    public void setDelegate(PluginCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public Bundle config() {
        return delegate.config();
    }

    @Override
    public void onPluginListener(int status, ClassLoader classLoader, Resources hostResources, Bundle bundle) {
        delegate.onPluginListener(status, classLoader, hostResources, bundle);
    }

    @Override
    public String packageName() {
        return delegate.packageName();
    }
}
