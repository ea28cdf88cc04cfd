/*
 * Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk mediation, can't be had) mediation
 * manager: the publisher's device id the mediation layer sends with its requests.
 */
package com.bytedance.sdk.openadsdk.mediation;

public interface IMediationManager {
    void setPulisherDid(String did);

    String getPublisherDid();
}
