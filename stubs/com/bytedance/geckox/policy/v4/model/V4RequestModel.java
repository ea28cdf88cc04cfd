/*
 * Stand-in for the offline-package SDK's (com.bytedance.geckox) v4 request of one access key: its
 * custom params and its deployment, the target channel groups (a_2) and target channels.
 */
package com.bytedance.geckox.policy.v4.model;

import com.bytedance.geckox.model.CheckRequestBodyModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class V4RequestModel {
    private final Map<String, Object> custom;
    private final V4DeploymentModel deployment;

    public V4RequestModel(Map<String, Object> custom, V4DeploymentModel deployment) {
        this.custom = custom;
        this.deployment = deployment;
    }

    public Map<String, Object> getCustom() {
        return custom;
    }

    public V4DeploymentModel getDeployment() {
        return deployment;
    }

    public static class a_2 {
        public String groupName;
        /** The tag of the batched request that named the group. */
        public String from;

        public a_2(String groupName) {
            this.groupName = groupName;
        }

        public a_2(String groupName, String from) {
            this.groupName = groupName;
            this.from = from;
        }

        public String c() {
            return groupName;
        }
    }

    public static class V4DeploymentModel {
        public List<a_2> groupName;
        public List<CheckRequestBodyModel.TargetChannel> targetChannels;

        public V4DeploymentModel() {
            this(new ArrayList<a_2>(), new ArrayList<CheckRequestBodyModel.TargetChannel>());
        }

        public V4DeploymentModel(List<a_2> groupName, List<CheckRequestBodyModel.TargetChannel> targetChannels) {
            this.groupName = groupName;
            this.targetChannels = targetChannels;
        }

        public List<a_2> getGroupName() {
            return groupName;
        }

        public List<CheckRequestBodyModel.TargetChannel> getTargetChannels() {
            return targetChannels;
        }
    }
}
