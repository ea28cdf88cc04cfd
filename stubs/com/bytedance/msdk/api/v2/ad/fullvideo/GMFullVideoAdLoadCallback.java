/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMFullVideoAdLoadCallback: the outcome of a
 * full-screen video load.
 */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import com.bytedance.msdk.api.AdError;

public interface GMFullVideoAdLoadCallback {
    void onFullVideoAdLoad();

    void onFullVideoCached();

    void onFullVideoLoadFail(AdError adError);
}
