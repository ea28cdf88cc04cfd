/*
 * Overridable privacy hooks: by default no IMEI or Android ID is supplied, yet both uses are
 * allowed.
 */
package com.bytedance.ug.sdk.alvenix.api.depend

abstract class IAlvenixPrivacyConfig {
    open fun getImei(): String? {
        return null
    }

    open fun getAndroidId(): String? {
        return null;
    }

    open val isCanUseAndroidId: Boolean
        get() = true

    open val isCanUsePhoneState: Boolean
        get() = true
}
