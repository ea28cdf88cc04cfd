/*
 * Stand-in for the APM crash monitor (com.apm.insight.MonitorCrash, can't be had): once started it
 * catches uncaught exceptions, writes them with the monitor's app id and tags to the Android log
 * when the crash comes from one of the monitored packages, and hands them on to the previous
 * handler.
 */
package com.apm.insight;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class MonitorCrash {
    private final Config config;
    private final Map<String, String> tags = new LinkedHashMap<>();

    private MonitorCrash(Config config) {
        this.config = config;
    }

    public static MonitorCrash init(Context context, Config config) {
        if (context == null || config == null) {
            return null;
        }
        final MonitorCrash monitor = new MonitorCrash(config);
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            if (monitor.isMonitored(error)) {
                Log.e("MonitorCrash", "crash app_id=" + monitor.config.appId + " version="
                        + monitor.config.versionName + "(" + monitor.config.versionCode + ") tags="
                        + monitor.tags, error);
            }
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
        return monitor;
    }

    public Config config() {
        return config;
    }

    public MonitorCrash addTags(String key, String value) {
        tags.put(key, value);
        return this;
    }

    /** A crash counts when no packages are set or a frame of its stack is in one of them. */
    boolean isMonitored(Throwable error) {
        if (config.packageNames == null || config.packageNames.length == 0) {
            return true;
        }
        for (Throwable t = error; t != null; t = t.getCause()) {
            for (StackTraceElement frame : t.getStackTrace()) {
                for (String name : config.packageNames) {
                    if (frame.getClassName().startsWith(name + ".")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static class Config {
        final String appId;
        long versionCode;
        String versionName;
        String[] soList;
        String[] packageNames;
        Map<String, String> pageViewTags;

        private Config(String appId) {
            this.appId = appId;
        }

        public static Builder sdk(String appId) {
            return new Builder(new Config(appId));
        }

        public void setPackageName(String... names) {
            this.packageNames = names;
        }

        @Override
        public String toString() {
            return appId + " so=" + Arrays.toString(soList) + " page=" + pageViewTags;
        }

        public static class Builder {
            private final Config config;

            Builder(Config config) {
                this.config = config;
            }

            public Builder versionCode(long versionCode) {
                config.versionCode = versionCode;
                return this;
            }

            public Builder versionName(String versionName) {
                config.versionName = versionName;
                return this;
            }

            public Builder soList(String... names) {
                config.soList = names;
                return this;
            }

            public Builder pageViewTags(Map<String, String> tags) {
                config.pageViewTags = tags;
                return this;
            }

            public Config build() {
                return config;
            }
        }
    }
}
