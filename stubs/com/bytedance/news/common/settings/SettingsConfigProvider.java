/*
 * Stand-in for the settings SDK's config provider (com.bytedance.news.common.settings, can't be
 * had): builds the config when a manager is set up.
 */
package com.bytedance.news.common.settings;

public interface SettingsConfigProvider {
    SettingsConfig getConfig();
}
