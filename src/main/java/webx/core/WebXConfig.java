/*
 * Immutable settings for WebX.init: four collaborators, a LogSink and a log level. Values are
 * collected on the nested ConfigBuilder through chained setters, and build() passes the builder to
 * the private constructor, which reads it through the builder's static accessors. Unset
 * collaborators and the logger stay null; the level defaults to LEVEL_DEBUG.
 */
package webx.core;

import app.nativerender.component.factory.ComponentFactory;
import app.nativerender.component.factory.VideoControllerFactory;
import app.nativerender.component.image.ImageRenderer;

public class WebXConfig {

    private final ImageLoader core;

    private final ImageRenderer resources;

    private final ComponentFactory storage;

    private final VideoControllerFactory network;

    /**
     * One of the Logger2 level constants; WebX.init passes it to Logger2.setLogLevel.
     */
    private final int logLevel;

    /**
     * May be null; WebX.init then installs a sink that discards every message.
     */
    private final Logger2.LogSink logger;

    public Logger2.LogSink getLogger() {
        return logger;
    }

    public ImageRenderer getResources() {
        return resources;
    }

    public ImageLoader getCore() {
        return core;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public ComponentFactory getStorage() {
        return storage;
    }

    public VideoControllerFactory getNetwork() {
        return network;
    }

    /**
     * Copies each builder field once, so later builder changes don't reach a config already built;
     * the collaborator objects themselves are shared, not copied.
     */
    private WebXConfig(ConfigBuilder builder) {
        this.core = ConfigBuilder.getCore(builder);
        this.network = ConfigBuilder.getNetwork(builder);
        this.storage = ConfigBuilder.getStorage(builder);
        this.resources = ConfigBuilder.getResources(builder);
        this.logger = ConfigBuilder.getLogger(builder);
        this.logLevel = ConfigBuilder.getLogLevel(builder);
    }


    public static class ConfigBuilder {
        private ImageLoader core;
        private VideoControllerFactory network;
        private ComponentFactory storage;
        private ImageRenderer resources;
        private Logger2.LogSink logger;
        private @LogLevelDef
        int logLevel;

        public ConfigBuilder() {
            // LEVEL_DEBUG (1) filters out verbose messages unless setLogLevel lowers the threshold
            // to LEVEL_VERBOSE (0).
            this.logLevel = Logger2.LEVEL_DEBUG;
        }

        static ImageLoader getCore(ConfigBuilder builder) {
            return builder.core;
        }

        static VideoControllerFactory getNetwork(ConfigBuilder builder) {
            return builder.network;
        }

        static ComponentFactory getStorage(ConfigBuilder builder) {
            return builder.storage;
        }

        static ImageRenderer getResources(ConfigBuilder builder) {
            return builder.resources;
        }

        static Logger2.LogSink getLogger(ConfigBuilder builder) {
            return builder.logger;
        }

        static int getLogLevel(ConfigBuilder builder) {
            return builder.logLevel;
        }

        /**
         * Each call creates a new config from the current values, so one builder can produce
         * several configs.
         */
        public WebXConfig build() {
            return new WebXConfig(this);
        }

        /**
         * Setters return this so calls can be chained before build().
         */
        public ConfigBuilder setStorage(ComponentFactory storage) {
            this.storage = storage;
            return this;
        }

        public ConfigBuilder setResources(ImageRenderer resources) {
            this.resources = resources;
            return this;
        }

        public ConfigBuilder setCore(ImageLoader core) {
            this.core = core;
            return this;
        }

        public ConfigBuilder setLogger(Logger2.LogSink logger) {
            this.logger = logger;
            return this;
        }

        public ConfigBuilder setLogLevel(@LogLevelDef int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public ConfigBuilder setNetwork(VideoControllerFactory network) {
            this.network = network;
            return this;
        }
    }
}
