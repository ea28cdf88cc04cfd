/*
 * Copies one VideoConfig's context, log sink and whole config into static holders that the
 * rendering and logging code reads later.
 */
package video;

import video.config.VideoConfig;
import video.util.AppContext;
import video.util.ConfigHolder;
import video.util.Logger2;

/**
 * 统一初始化
 */
public class VideoInitializer {

    public static void initialize(final VideoConfig config) {
        AppContext.setContext(config.getContext());
        Logger2.setSink(config.getLogSink());
        ConfigHolder.setConfig(config);
    }
}
