/*
 * Stand-in for the APM crash SDK's entry (com.apm.insight.Npth, can't be had): holds the crash
 * settings, of which only the debug switch is used.
 */
package com.apm.insight;

public final class Npth {
    private static final ConfigManager CONFIG_MANAGER = new ConfigManager();

    private Npth() {
    }

    public static ConfigManager getConfigManager() {
        return CONFIG_MANAGER;
    }

    public static final class ConfigManager {
        private volatile boolean debugMode;

        public void setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
        }

        public boolean isDebugMode() {
            return debugMode;
        }
    }
}
