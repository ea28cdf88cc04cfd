/*
 * Stand-in for the Kuaishou ad SDK's (com.kwad.sdk) AdExposureFailedReason: why a loaded ad was not
 * shown (the winning price of the bid it lost).
 */
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
}
