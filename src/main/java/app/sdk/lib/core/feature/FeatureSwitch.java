package app.sdk.lib.core.feature;

import org.json.JSONObject;

import app.sdk.lib.core.settings.CacheSettingsProvider;
import app.servicelocator.ServiceLocator;

/**
 * Whether login records are saved: on unless the cache settings say "enable": false.
 */
public final class FeatureSwitch {
    private static final FeatureSwitch INSTANCE = new FeatureSwitch();

    private FeatureSwitch() {
    }

    public static FeatureSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        CacheSettingsProvider provider = ServiceLocator.get(CacheSettingsProvider.class);
        JSONObject settings = provider == null ? null : provider.getSettings();
        return settings == null || settings.optBoolean("enable", true);
    }
}
