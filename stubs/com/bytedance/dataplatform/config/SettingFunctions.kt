/* Stand-in for the experiment SDK's top-level setting() reader in com.bytedance.dataplatform.config (not to be had). */
package com.bytedance.dataplatform.config

/** The experiment value of key as type, else defaultValue. */
fun <T> setting(key: String, type: Class<T>, defaultValue: T, isSticky: Boolean): T? =
    Setting.read(key, type, defaultValue, isSticky)
