/*
 * Stands in for the xbridge runtime's host app-info contract
 * (com.bytedance.ies.xbridge.base.runtime.depend.IHostContextDepend, can't be had).
 */
package com.bytedance.ies.xbridge.base.runtime.depend;

import com.bytedance.ies.xbridge.base.runtime.model.SettingKey;
import com.bytedance.ies.xbridge.base.runtime.model.SettingValue;

import java.util.List;

public interface IHostContextDepend {
    String getDeviceId();

    String getAppName();

    String getVersionName();

    long getVersionCode();

    List<SettingValue> getSettings(List<SettingKey> settingKeys);

    /** The host's app id; a host that has none gives an empty one. */
    default String getAppId() {
        return "";
    }

    /** The host's channel; a host that has none gives an empty one. */
    default String getChannel() {
        return "";
    }
}
