/*
 * Supplies a plugin's package name and config, and receives its loaded class loader and resources.
 */
package com.alralin.nounsdk.api.utils;

import android.content.res.Resources;
import android.os.Bundle;

public interface IPluginListener {
    String packageName();

    Bundle config();

    void onPluginListener(int type, ClassLoader classLoader, Resources resources, Bundle bundle);
}
