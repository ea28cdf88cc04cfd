package app.ad.sdk.core.config;

/**
 * The ad layer's switches: whether a self-rendered ad may play its own (custom) video. Off until
 * the host turns it on.
 */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private volatile boolean customVideoEnabled;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public boolean isCustomVideoEnabled() {
        return customVideoEnabled;
    }

    public void setCustomVideoEnabled(boolean enabled) {
        this.customVideoEnabled = enabled;
    }
}
