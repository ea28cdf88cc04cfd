package com.bytedance.ug.sdk.alvenix.api.model;

import org.json.JSONObject;

/**
 * A task's reward state: taskStatus 0 the reward can be taken now (open schema for it), any other
 * value not yet; data carries the task's own details.
 */
public class CheckRewardResult {

    private final String taskKey;
    private final int taskStatus;
    private final String schema;
    private final JSONObject data;

    public CheckRewardResult(String taskKey, int taskStatus, String schema, JSONObject data) {
        this.taskKey = taskKey;
        this.taskStatus = taskStatus;
        this.schema = schema;
        this.data = data;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public String getSchema() {
        return schema;
    }

    public JSONObject getData() {
        return data;
    }
}
