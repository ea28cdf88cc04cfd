/*
 * Contract for a full-screen video ad. Callers check isReady and set a callback for show, show
 * failure, click, close, video error, completion and skip events. They then call
 * showFullScreenVideoAd, optionally with a scene value and description; both overloads are marked
 * @MainThread. Call destroy when finished.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.support.annotation.MainThread;

import com.bytedance.msdk.api.TTAdConstant;

public interface LGMediationAdFullScreenVideoAd extends LGMediationAdBaseAd {

    interface InteractionCallback {

        void onFullVideoAdShow();

        void onFullVideoAdShowFail(int errorCode, String errorMsg);

        void onFullVideoAdClick();

        void onFullVideoAdClosed();

        void onVideoError();

        void onVideoComplete();

        void onSkippedVideo();

    }


    boolean isReady();

    void setInteractionCallback(InteractionCallback callback);

    @MainThread
    void showFullScreenVideoAd(Activity activity);

    @MainThread
    void showFullScreenVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes scenes, String scenesDescribe);

    void destroy();

}
