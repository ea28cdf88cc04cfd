/*
 * Stand-in for the offline-package SDK's (com.bytedance.geckox) check options: the listener of a
 * check, its custom request params and whether throttling and retry apply.
 */
package com.bytedance.geckox;

import java.util.Map;

import com.bytedance.geckox.policy.loop.model.LoopInterval;

import app.core.update.listener.UpdateListener;

public class OptionCheckUpdateParams {
    private UpdateListener listener;
    private Map<String, Object> customParam;
    private boolean enableThrottle;
    private boolean enableRetry;
    private LoopInterval.a_2 loopLevel;

    /** Also checks the channels in the loop of this level. */
    public OptionCheckUpdateParams setLoopLevel(LoopInterval.a_2 loopLevel) {
        this.loopLevel = loopLevel;
        return this;
    }

    public LoopInterval.a_2 getLoopLevel() {
        return loopLevel;
    }

    public OptionCheckUpdateParams setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public OptionCheckUpdateParams setCustomParam(Map<String, Object> customParam) {
        this.customParam = customParam;
        return this;
    }

    public OptionCheckUpdateParams setEnableThrottle(boolean enableThrottle) {
        this.enableThrottle = enableThrottle;
        return this;
    }

    public OptionCheckUpdateParams setEnableRetry(boolean enableRetry) {
        this.enableRetry = enableRetry;
        return this;
    }

    public UpdateListener getListener() {
        return listener;
    }

    public Map<String, Object> getCustomParam() {
        return customParam;
    }

    public boolean isEnableThrottle() {
        return enableThrottle;
    }

    public boolean isEnableRetry() {
        return enableRetry;
    }
}
