/*
 * Part of the stand-in for the ad mediation SDK (com.bytedance.msdk): the channel through which a custom
 * network adapter's call*() reports reach the mediation layer that drives it (there a load result and
 * the show events are passed on to the app's ad listener).
 */
package com.bytedance.msdk.api.v2.ad.custom;

public interface GMCustomAdapterEvents {
    /** event is the name of the call*() report ("callLoadSuccess", "callRewardVerify", ...), args its values. */
    void onEvent(String event, Object... args);
}
