/*
 * Contract for an interstitial-full ad. Callers check isReady and set a callback for show (with
 * show data), show failure, click and close, plus video error, completion and skip. They call
 * showInterstitialFullAd on the main thread, then destroy.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.support.annotation.MainThread;

public interface LGMediationAdInterstitialFullAd extends LGMediationAdBaseAd{

    interface InteractionCallback {

        void onInterstitialFullShow(String showData);

        void onInterstitialFullShowFail(int errorCode, String errorMsg);

        void onInterstitialFullClick();

        void onInterstitialFullClosed();

        void onVideoError();

        void onVideoComplete();

        void onSkippedVideo();

    }

    boolean isReady();

    void setInteractionCallback(InteractionCallback callback);

    @MainThread
    void showInterstitialFullAd(Activity activity);

    void destroy();

}
