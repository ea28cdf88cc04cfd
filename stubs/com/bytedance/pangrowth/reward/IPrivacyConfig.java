/*
 * Stand-in for the growth SDK's com.bytedance.pangrowth.reward.IPrivacyConfig (not to be had): whether
 * the reward SDK may read device ids itself, and the values the host supplies when it may not.
 */
package com.bytedance.pangrowth.reward;

public abstract class IPrivacyConfig {
    public boolean isCanUseAndroidId() { return true; }
    public String getAndroidId() { return ""; }
    public boolean isCanUseOaid() { return true; }
    public String getOaid() { return ""; }
}
