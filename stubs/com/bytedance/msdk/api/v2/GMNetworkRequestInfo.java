/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMNetworkRequestInfo: the fallback network
 * unit a splash request may use when the mediation config has none.
 */
package com.bytedance.msdk.api.v2;

public abstract class GMNetworkRequestInfo {
    public abstract String getAdNetworkSlotId();

    public abstract String getAppId();
}
