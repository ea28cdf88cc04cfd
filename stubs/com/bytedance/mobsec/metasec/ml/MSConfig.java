/*
 * Stand-in for the risk-control SDK (com.bytedance.mobsec.metasec): the settings an MSManager is made
 * from (app id, channel, licence, device and install ids, client type).
 */
package com.bytedance.mobsec.metasec.ml;

public final class MSConfig {
    final String appId;
    final String channel;
    final String license;
    final String deviceId;
    final String installId;
    final int clientType;

    private MSConfig(Builder b) {
        appId = b.appId;
        channel = b.channel;
        license = b.license;
        deviceId = b.deviceId;
        installId = b.installId;
        clientType = b.clientType;
    }

    public static final class Builder {
        private final String appId;
        private final String channel;
        private final String license;
        private String deviceId;
        private String installId;
        private int clientType;

        public Builder(String appId, String channel, String license) {
            this.appId = appId;
            this.channel = channel;
            this.license = license;
        }

        public Builder setBDDeviceID(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setInstallID(String installId) {
            this.installId = installId;
            return this;
        }

        public Builder setClientType(int clientType) {
            this.clientType = clientType;
            return this;
        }

        public MSConfig build() {
            return new MSConfig(this);
        }
    }
}
