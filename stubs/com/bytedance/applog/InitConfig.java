/* Stand-in for the analytics SDK's com.bytedance.applog.InitConfig (not to be had): what an AppLog instance starts with. */
package com.bytedance.applog;

public class InitConfig {
    private final String aid;
    private final String channel;
    private boolean playEnabled;
    private boolean abEnabled;
    private boolean autoStart = true;
    private boolean deferredALink;
    private boolean monitorEnabled = true;
    private ILogger logger;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public void setEnablePlay(boolean enable) {
        playEnabled = enable;
    }

    public boolean isPlayEnabled() {
        return playEnabled;
    }

    public void setAbEnable(boolean enable) {
        abEnabled = enable;
    }

    public boolean isAbEnabled() {
        return abEnabled;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void enableDeferredALink() {
        deferredALink = true;
    }

    public void setMonitorEnabled(boolean enabled) {
        monitorEnabled = enabled;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public ILogger getLogger() {
        return logger;
    }
}
