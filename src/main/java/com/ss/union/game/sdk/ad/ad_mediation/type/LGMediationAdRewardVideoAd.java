/*
 * Contract for a rewarded video ad. Callers check isReady and set a callback for show, show
 * failure, click, reward verification with amount and name, close, and video completion, error or
 * skip. They then call showRewardAd on the main thread, with or without a scene value and
 * description, and call destroy when done.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.support.annotation.MainThread;

import com.bytedance.msdk.api.TTAdConstant;

public interface LGMediationAdRewardVideoAd extends LGMediationAdBaseAd {

    interface InteractionCallback {

        void onRewardedAdShow(String showData);

        void onRewardedAdShowFail(int errorCode, String errorMsg);

        void onRewardClick();

        void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName);

        void onRewardedAdClosed();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();
    }


    boolean isReady();

    void setInteractionCallback(InteractionCallback callback);

    @MainThread
    void showRewardAd(Activity activity);

    @MainThread
    void showRewardAd(Activity activity, TTAdConstant.GroMoreRitScenes scenes, String scenesDescribe);

    void destroy();
}
