package bridge;

import i.g.a.c.callback3.ValueSource;
import ads.manager.AlveNixConfigManager;

// Supplies request content and the API base URL from AlveNixConfigManager
public class DataProvider implements ValueSource {
    /**
     * Throws if the request content cannot be resolved, so callers must be ready to handle the
     * exception.
     */
    @Override
    public String resolve(int type, String key) throws Exception {
        return AlveNixConfigManager.getInstance().getRequestSimple(type, key).getContent();
    }

    /**
     * This is read from the config manager on every call, so a changed base URL is picked up
     * without caching.
     */
    @Override
    public String getValue() {
        return AlveNixConfigManager.getInstance().getApiBaseUrl();
    }
}
