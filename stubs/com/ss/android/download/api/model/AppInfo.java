// Stand-in for the downloader library's host app facts (com.ss.android.download.api, not served).
package com.ss.android.download.api.model;

public class AppInfo {
    public String appId;
    public String appName;
    public String appVersion;
    public String versionCode;
    public String channel;

    public static class Builder {
        private final AppInfo info = new AppInfo();

        public Builder appId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            info.appName = appName;
            return this;
        }

        public Builder appVersion(String appVersion) {
            info.appVersion = appVersion;
            return this;
        }

        public Builder versionCode(String versionCode) {
            info.versionCode = versionCode;
            return this;
        }

        public Builder channel(String channel) {
            info.channel = channel;
            return this;
        }

        public AppInfo build() {
            return info;
        }
    }
}
