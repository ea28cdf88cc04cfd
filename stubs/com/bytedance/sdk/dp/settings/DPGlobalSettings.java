/*
 * Stand-in for the content SDK's global settings (com.bytedance.sdk.dp.settings.DPGlobalSettings),
 * which can't be had: the site id the content servers use.
 */
package com.bytedance.sdk.dp.settings;

import com.bytedance.sdk.dp.core.DevInfo;

public final class DPGlobalSettings {
    private static final DPGlobalSettings INSTANCE = new DPGlobalSettings();

    private DPGlobalSettings() {
    }

    public static DPGlobalSettings getInstance() {
        return INSTANCE;
    }

    /** The content servers' site id: the app id from the SDK config. */
    public String getSiteId() {
        return DevInfo.sAppId;
    }
}
