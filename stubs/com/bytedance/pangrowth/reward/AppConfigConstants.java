/*
 * Stand-in for the growth SDK's com.bytedance.pangrowth.reward.AppConfigConstants (not to be had): the
 * keys of IAppConfig.getExtraConfig() that switch reward SDK features off.
 */
package com.bytedance.pangrowth.reward;

public class AppConfigConstants {
    public static final String SEC_DISABLE = "sec_disable";
    public static final String SEC_ONLY_ONCE = "sec_only_once";
    public static final String WEBVIEW_PRELOAD_DISABLE = "webview_preload_disable";
    public static final String DISABLE_PENDANT_IN_DP = "disable_pendant_in_dp";
}
