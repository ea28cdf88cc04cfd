package app.web.gecko;

/** The offline-package engine made from one {@link UpdateConfig}. */
public class UpdateCallback {
    private final UpdateConfig config;

    private UpdateCallback(UpdateConfig config) {
        this.config = config;
    }

    public static UpdateCallback create(UpdateConfig config) {
        return new UpdateCallback(config);
    }

    public UpdateConfig getConfig() {
        return config;
    }
}
