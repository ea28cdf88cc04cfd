/*
 * Stand-in for the offline-package SDK's (com.bytedance.geckox) loop request of one access key:
 * its deployment and custom params.
 */
package com.bytedance.geckox.policy.loop.model;

import java.util.Map;

public class LoopRequestModel {
    private Object deployment;
    private Map<String, Object> custom;

    public LoopRequestModel(Object deployment, Map<String, Object> custom) {
        this.deployment = deployment;
        this.custom = custom;
    }

    public Object getDeployment() {
        return deployment;
    }

    public Map<String, Object> getCustom() {
        return custom;
    }
}
