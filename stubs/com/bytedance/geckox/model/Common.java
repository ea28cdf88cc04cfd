/*
 * Stand-in for the offline-package SDK's (com.bytedance.geckox) common request fields: who asks
 * (app, versions, device, channel, SDK version, language).
 */
package com.bytedance.geckox.model;

public class Common {
    public long appId;
    public String appVersion;
    public String updateVersion;
    public String deviceId;
    public String channel;
    public String sdkVersion;
    public String language;

    public Common(long appId, String appVersion, String updateVersion, String deviceId, String channel,
                  String sdkVersion, String language) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.updateVersion = updateVersion;
        this.deviceId = deviceId;
        this.channel = channel;
        this.sdkVersion = sdkVersion;
        this.language = language;
    }
}
