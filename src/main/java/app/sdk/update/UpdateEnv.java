package app.sdk.update;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The offline-package environment: each access key's cache folder, which every v4 check reads. */
public class UpdateEnv {
    private static final UpdateEnv INSTANCE = new UpdateEnv();
    private final Map<String, String> configMap = new ConcurrentHashMap<>();

    public static UpdateEnv getInstance() {
        return INSTANCE;
    }

    /** Access key -> cache folder path; registering a key is putting it here. */
    public Map<String, String> getConfigMap() {
        return configMap;
    }
}
