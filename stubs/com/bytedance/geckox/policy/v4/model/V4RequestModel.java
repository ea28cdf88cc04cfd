/*
 * Stand-in for the offline-package SDK's (com.bytedance.geckox) v4 deployment: target channel
 * groups (a_2) and target channels of one access key.
 */
package com.bytedance.geckox.policy.v4.model;

import com.bytedance.geckox.model.CheckRequestBodyModel;

import java.util.List;

public class V4RequestModel {

    public static class a_2 {
        public String groupName;

        public a_2(String groupName) {
            this.groupName = groupName;
        }
    }

    public static class V4DeploymentModel {
        public List<a_2> groupName;
        public List<CheckRequestBodyModel.TargetChannel> targetChannels;

        public V4DeploymentModel(List<a_2> groupName, List<CheckRequestBodyModel.TargetChannel> targetChannels) {
            this.groupName = groupName;
            this.targetChannels = targetChannels;
        }
    }
}
