package app.core.settings;

import com.bytedance.sdk.dp.utils.SPUtils;

/**
 * The content settings the detail page reads, kept in the content SDK's settings store: the
 * experiment version id of each page (keyed by the page's tag and feed type).
 */
public final class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();
    private static final String SP_NAME = "dp_sdk_settings";

    private SdkSettings() {
    }

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    /** The version id stored for key, or null when none is stored. */
    public String getVersionId(String key) {
        return SPUtils.getInstance(SP_NAME).getString("version_id_" + key, null);
    }
}
