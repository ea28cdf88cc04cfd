/*
 * Keeps the VideoConfig set at initialization in a static field; isTextureView returns false until
 * a config is set.
 */
package video.util;

import video.config.VideoConfig;

public class ConfigHolder {

    private static VideoConfig config;

    public static void setConfig(final VideoConfig config) {
        ConfigHolder.config = config;
    }

    public static boolean isTextureView() {
        if (config != null) {
            return config.isTextureView();
        }

        return false;
    }
}
