/*
 * Stand-in for the offline-package SDK's (com.bytedance.geckox) check request of one caller: the
 * channel group and the target channels it asks for.
 */
package com.bytedance.geckox.model;

import java.util.List;

public class CheckRequestParamModel {
    private final String group;
    private final List<CheckRequestBodyModel.TargetChannel> targetChannels;

    public CheckRequestParamModel(String group, List<CheckRequestBodyModel.TargetChannel> targetChannels) {
        this.group = group;
        this.targetChannels = targetChannels;
    }

    public String getGroup() {
        return group;
    }

    public List<CheckRequestBodyModel.TargetChannel> getTargetChannels() {
        return targetChannels;
    }
}
