package app.preload.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Host whitelist used when no UrlListProvider is configured: an empty list, which
 * PreloadManager.isSupportedUri reads as "every http(s) host".
 */
public class DefaultHostsProvider {
    public List<String> getHosts() {
        return new ArrayList<>();
    }
}
