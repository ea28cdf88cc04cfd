/*
 * Stand-in for the byte bridge's settings (com.bytedance.sdk.bytebridge, can't be had): debug flag,
 * namespace handling, cost reporting, the bridge url schema and an optional monitor interceptor.
 */
package com.bytedance.sdk.bytebridge.base.model;

import com.bytedance.sdk.bytebridge.base.monitor.IBridgeMonitorInterceptor;

public class BridgeConfig {
    private final boolean debug;
    private final boolean ignoreNameSpace;
    private final boolean callSuccessCost;
    private final String schema;
    private final IBridgeMonitorInterceptor monitorInterceptor;

    private BridgeConfig(Builder b) {
        debug = b.debug;
        ignoreNameSpace = b.ignoreNameSpace;
        callSuccessCost = b.callSuccessCost;
        schema = b.schema;
        monitorInterceptor = b.monitorInterceptor;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isIgnoreNameSpace() {
        return ignoreNameSpace;
    }

    public boolean isCallSuccessCostEnable() {
        return callSuccessCost;
    }

    public String getSchema() {
        return schema;
    }

    public IBridgeMonitorInterceptor getIBridgeMonitorInterceptor() {
        return monitorInterceptor;
    }

    public static class Builder {
        private boolean debug;
        private boolean ignoreNameSpace = true;
        private boolean callSuccessCost;
        private String schema = "nativeapp";
        private IBridgeMonitorInterceptor monitorInterceptor;

        public Builder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setIgnoreNameSpace(boolean ignore) {
            this.ignoreNameSpace = ignore;
            return this;
        }

        public Builder callSuccessCostEnable(boolean enable) {
            this.callSuccessCost = enable;
            return this;
        }

        public Builder setSchema(String schema) {
            this.schema = schema;
            return this;
        }

        public Builder setMonitorInterceptor(IBridgeMonitorInterceptor interceptor) {
            this.monitorInterceptor = interceptor;
            return this;
        }

        public BridgeConfig build() {
            return new BridgeConfig(this);
        }
    }
}
