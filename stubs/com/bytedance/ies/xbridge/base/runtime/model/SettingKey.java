/*
 * Stands in for the xbridge runtime's settings key (com.bytedance.ies.xbridge.base.runtime.model,
 * can't be had): the name of a host setting a page asks for.
 */
package com.bytedance.ies.xbridge.base.runtime.model;

public class SettingKey {
    public final String key;

    public SettingKey(String key) {
        this.key = key;
    }
}
