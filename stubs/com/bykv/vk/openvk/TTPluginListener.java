/*
 * Stand-in for the OPPO union ad SDK's (com.bykv.vk.openvk, can't be had) plugin listener: the
 * host tells which plugin it wants and with what config, and hears the load status.
 */
package com.bykv.vk.openvk;

import android.content.res.Resources;
import android.os.Bundle;

public interface TTPluginListener {
    Bundle config();

    void onPluginListener(int status, ClassLoader classLoader, Resources resources, Bundle data);

    String packageName();
}
