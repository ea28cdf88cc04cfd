/*
 * Stand-in for the APM SDK's log settings (com.apm.applog.InitConfig, can't be had): the app id,
 * channel, device id and common headers the APM log reports with.
 */
package com.apm.applog;

import java.util.HashMap;
import java.util.Map;

public class InitConfig {
    private final String appId;
    private final String channel;
    private final Map<String, String> commonHeader = new HashMap<>();
    private boolean silenceInBackground;
    private boolean customLaunch;
    private String did;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setSilenceInBackground(boolean silence) {
        this.silenceInBackground = silence;
    }

    public void putCommonHeader(Map<String, String> header) {
        if (header != null) {
            commonHeader.putAll(header);
        }
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setCustomLaunch(boolean customLaunch) {
        this.customLaunch = customLaunch;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getDid() {
        return did;
    }

    public Map<String, String> getCommonHeader() {
        return commonHeader;
    }

    public boolean isCustomLaunch() {
        return customLaunch;
    }

    public boolean isSilenceInBackground() {
        return silenceInBackground;
    }
}
