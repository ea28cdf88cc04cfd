/*
 * Stand-in for the offline-package SDK's (com.bytedance.geckox) loop check interval of a check
 * level, in seconds.
 */
package com.bytedance.geckox.policy.loop.model;

public class LoopInterval {

    /** Check levels whose channels are combined into one request. */
    public enum a_2 {
        lv_1, lv_2, lv_3
    }

    public int interval;

    @Override
    public String toString() {
        return String.valueOf(interval);
    }
}
