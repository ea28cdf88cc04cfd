/*
 * Contract for a splash ad. Callers set a callback for show, show failure, click, skip and
 * dismiss, call showSplashAd on the main thread, then destroy.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.support.annotation.MainThread;

public interface LGMediationAdSplashAd extends LGMediationAdBaseAd {

    interface InteractionCallback {


        void onAdShow();

        void onAdShowFail(int errorCode, String errorMsg);

        void onAdClicked();

        void onAdSkip();

        void onAdDismiss();


    }

    void setInteractionCallback(InteractionCallback callback);

    @MainThread
    void showSplashAd(Activity activity);

    void destroy();
}
