/*
 * Stand-in for the offline-package SDK's (com.bytedance.geckox) check request body: common fields,
 * local channel versions by access key, deployments, custom params and request meta.
 */
package com.bytedance.geckox.model;

import java.util.List;
import java.util.Map;

public class CheckRequestBodyModel {
    private Common common;
    private Map<String, Map<String, LocalChannel>> local;
    private Map<String, Object> deployments;
    private Map<String, Map<String, Object>> custom;
    private RequestMeta requestMeta;

    public void setCommon(Common common) {
        this.common = common;
    }

    public void setLocal(Map<String, Map<String, LocalChannel>> local) {
        this.local = local;
    }

    public void setDeployments(Map<String, Object> deployments) {
        this.deployments = deployments;
    }

    public void setCustom(Map<String, Map<String, Object>> custom) {
        this.custom = custom;
    }

    public void setRequestMeta(RequestMeta requestMeta) {
        this.requestMeta = requestMeta;
    }

    public static class LocalChannel {
        public long localVersion;
    }

    public static class TargetChannel {
        @com.google.gson.annotations.SerializedName("channel")
        public String channelName;
        /** The tags of the batched requests that asked for this channel. */
        public List<String> from;

        public TargetChannel(String channel) {
            this.channelName = channel;
        }
    }

    public static class RequestMeta {
        public int requestType;
        public String combineLevel;

        public RequestMeta(int requestType) {
            this.requestType = requestType;
        }

        public void setCombineLevel(String combineLevel) {
            this.combineLevel = combineLevel;
        }

    }
}
