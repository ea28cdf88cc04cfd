/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMSettingConfigCallback: told once the SDK's
 * configuration is loaded and ads can be requested.
 */
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
