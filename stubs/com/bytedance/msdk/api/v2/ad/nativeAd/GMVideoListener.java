/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMVideoListener: the video of a native ad.
 * The stand-in's native ads hold no video, so these are never called by it.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import com.bytedance.msdk.api.AdError;

public interface GMVideoListener {
    void onProgressUpdate(long current, long duration);

    void onVideoPause();

    void onVideoResume();

    void onVideoStart();

    void onVideoError(AdError adError);

    void onVideoCompleted();
}
