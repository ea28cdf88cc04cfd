package com.bytedance.ug.sdk.alvenix.api.depend;

/**
 * The host's offline resource (gecko) settings.
 */
public interface IAlveNixGeckoConfig {
}
