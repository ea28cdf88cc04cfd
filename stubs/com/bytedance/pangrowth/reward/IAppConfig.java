/*
 * Stand-in for the growth SDK's com.bytedance.pangrowth.reward.IAppConfig (not to be had): what the
 * host app tells the reward SDK about itself; each answer has an empty default.
 */
package com.bytedance.pangrowth.reward;

import org.json.JSONObject;

import java.util.Map;

public abstract class IAppConfig {
    /** Feature switches keyed by AppConfigConstants. */
    public Map<String, Object> getExtraConfig() { return null; }
    /** Added to each reward event as custom_tag when not empty. */
    public String getEventTag() { return ""; }
    public String getMediaVersionCode() { return ""; }
    public String getMediaVersionName() { return ""; }
    /** Added to each reward event. */
    public Map<String, Object> getExtraEventParams() { return null; }
    /** Sent with each reward request as media_extra. */
    public JSONObject getExtraQuery() { return null; }
}
