package sdk.feed.core.lib.manager;

import sdk.feed.core.lib.config.HostConfig;

/**
 * A resource project's settings for querying its resource list: the project name, the SDK version
 * the resources must fit and the host that answers.
 */
public class ResourceManager {
    private final Config config;

    public ResourceManager(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private final String project;
        private final String sdkVersion;
        private final HostConfig hostConfig;

        public Config(String project, String sdkVersion, HostConfig hostConfig) {
            this.project = project;
            this.sdkVersion = sdkVersion;
            this.hostConfig = hostConfig;
        }

        public String getProject() {
            return project;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }

        public HostConfig getHostConfig() {
            return hostConfig;
        }
    }
}
