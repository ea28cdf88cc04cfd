/*
 * Holds log settings: prefix, directory, enabled flag, interval and a HostConfig writer.
 * ResourceConfigBuilder collects these and copies them into a new LogConfig in build.
 */
package app.log;

/**
 * configurator
 */
public class LogConfig {


    public static class ResourceConfigBuilder {

        public String prefix = "";

        public String directory = "";

        public boolean enabled = false;

        public long interval = 500L;

        public HostConfig writer;

        public ResourceConfigBuilder() {
        }


        public ResourceConfigBuilder setPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public ResourceConfigBuilder setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public ResourceConfigBuilder setWriter(HostConfig writer) {
            this.writer = writer;
            return this;
        }

        public ResourceConfigBuilder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        /**
         * Each call returns a fresh LogConfig, so later builder changes do not affect configs
         * already built. enabled has no setter and stays false unless its public field is
         * assigned.
         */
        public LogConfig build() {
            final LogConfig config = new LogConfig();
            config.enabled = enabled;
            config.directory = directory;
            config.interval = interval;
            config.writer = writer;
            config.prefix = prefix;
            return config;
        }

    }

    public boolean enabled = false;

    public long interval = 500L;

    public HostConfig writer;

    public String prefix = "";

    public String directory = "";


    public String getDirectory() {
        return directory;
    }

    /**
     * Clamps the interval to at least 500: a stored 200 yields 500, while 1200 yields 1200.
     */
    public long getInterval() {
        return Math.max(500L, interval);
    }

    public HostConfig getWriter() {
        return writer;
    }

    public String getPrefix() {
        return prefix;
    }

}
