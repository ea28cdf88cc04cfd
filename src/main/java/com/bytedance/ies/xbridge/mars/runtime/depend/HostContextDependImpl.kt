/*
 * Answers the bridge's host-context queries by looking up the device and app info services in
 * OneKitApp on each call. A missing service yields an empty string or zero rather than an
 * exception, and settings lookups return an empty list.
 */
package com.bytedance.ies.xbridge.mars.runtime.depend

import com.bytedance.ies.xbridge.base.runtime.depend.IHostContextDepend
import com.bytedance.ies.xbridge.base.runtime.model.SettingKey
import com.bytedance.ies.xbridge.base.runtime.model.SettingValue
import onekit.runtime.core.OneKitApp
import onekit.runtime.core.service.AppInfoProvider
import onekit.runtime.core.service.DeviceInfoProvider

class HostContextDependImpl : IHostContextDepend {

    /**
     * Nothing is cached: each getter repeats the service lookup, so it reflects whatever provider
     * is registered when it is called.
     */
    override fun getDeviceId(): String {
        return OneKitApp.get(DeviceInfoProvider::class.java)?.deviceID ?: ""
    }

    override fun getAppName(): String {
        return OneKitApp.get(AppInfoProvider::class.java)?.appName ?: ""
    }

    override fun getVersionName(): String {
        return OneKitApp.get(AppInfoProvider::class.java)?.versionName ?: ""
    }

    override fun getVersionCode(): Long {
        return OneKitApp.get(AppInfoProvider::class.java)?.versionCode ?: 0
    }

    override fun getSettings(settingKeys: List<SettingKey>): List<SettingValue> {

        return emptyList()

    }

}
