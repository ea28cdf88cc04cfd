/*
 * Host callbacks the listener adapters forward to: config, package name and plugin status events.
 */
package app.ads.plugin;

import android.content.res.Resources;
import android.os.Bundle;

public interface PluginCallback {
    Bundle config();

    void onPluginListener(int status, ClassLoader classLoader, Resources hostResources, Bundle bundle);

    String packageName();
}
