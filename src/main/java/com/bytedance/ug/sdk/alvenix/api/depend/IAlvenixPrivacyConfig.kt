package com.bytedance.ug.sdk.alvenix.api.depend

/**
 * Defaults report no identifiers while still allowing both; subclasses override to supply values.
 */
abstract class IAlvenixPrivacyConfig {
    fun getImei(): String? {
        return null
    }

    fun getAndroidId(): String? {
        return null;
    }

    val isCanUseAndroidId: Boolean
        get() = true

    val isCanUsePhoneState: Boolean
        get() = true
}
