/*
 * Stands in for the xbridge runtime's settings value (com.bytedance.ies.xbridge.base.runtime.model,
 * can't be had): a host setting's name and value.
 */
package com.bytedance.ies.xbridge.base.runtime.model;

public class SettingValue {
    public final String key;
    public final Object value;

    public SettingValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
