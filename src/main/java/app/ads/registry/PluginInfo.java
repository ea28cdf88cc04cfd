/*
 * Receives forwarded plugin calls: supplies config and package name, and handles status events.
 */
package app.ads.registry;

import android.content.res.Resources;
import android.os.Bundle;

public interface PluginInfo {
    Bundle getConfig();

    void dispatchPluginEvent(int status, ClassLoader classLoader, Resources hostResources, Bundle bundle);

    String getPackageName();
}
